// Stand-in for the Yuntongxun ECSDK (IM/VoIP cloud, not served): initialise and log in succeed
// locally and report through the SDK's callbacks on the main thread; there is no real peer.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ECDevice {

    public enum ECConnectState { CONNECT_FAILED, CONNECTING, CONNECT_SUCCESS }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        /** errorCode 200: connected; 100: still connecting; anything else: failed */
        void onConnectState(ECConnectState state, int errorCode);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static boolean sInitialized;
    private static OnECDeviceConnectListener sConnectListener;
    private static final ECChatManager sChatManager = new ECChatManager();

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void initial(Context context, final InitListener listener) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                sInitialized = true;
                listener.onInitialized();
            }
        });
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        sConnectListener = listener;
    }

    public static void login(final ECInitParams params) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean ok = sInitialized && params.validate();
                if (sConnectListener != null) {
                    sConnectListener.onConnectState(ok ? ECConnectState.CONNECT_SUCCESS
                            : ECConnectState.CONNECT_FAILED, ok ? 200 : 171139);
                }
            }
        });
    }

    public static void logout(final OnLogoutListener listener) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout();
            }
        });
    }

    public static void unInitial() {
        sInitialized = false;
    }

    public static ECChatManager getECChatManager() {
        return sChatManager;
    }

    /** True: the stand-in has no media libraries to lack. */
    public static boolean isSupportMedia() {
        return true;
    }
}
