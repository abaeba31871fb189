// Stand-in for MobTech SMSSDK (not served): makes a 4-digit code per phone, "sends" it to android.util.Log (tag SMSSDK) and checks it on submit and for the API stand-in (isValid); results go to the EventHandlers on a new background thread.
package cn.smssdk;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = 2;
    public static final int EVENT_GET_VERIFICATION_CODE = 11;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 12;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    /**
     * Makes a new 4-digit code for the phone (replacing any earlier one), logs it as the SMS it would send,
     * e.g. "code for 13800000000: 1234", then reports EVENT_GET_VERIFICATION_CODE / RESULT_COMPLETE (data null).
     */
    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(country + " " + phone, code);
        Log.i(TAG, "code for " + phone + ": " + code);
        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    /**
     * Reports EVENT_SUBMIT_VERIFICATION_CODE with RESULT_COMPLETE and a HashMap of "country" and "phone" when the
     * code is the last one made for that country and phone; otherwise RESULT_ERROR with a Throwable.
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        if (isValid(country, phone, code)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("wrong verification code for " + phone));
        }
    }

    /** The service's own check of a code, as an app's server asks it: the last code made for that country and phone. */
    public static boolean isValid(String country, String phone, String code) {
        String expected = CODES.get(country + " " + phone);
        return expected != null && expected.equals(code);
    }

    private static void deliver(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : HANDLERS) {
                    handler.afterEvent(event, result, data);
                }
            }
        }, TAG).start();
    }
}
