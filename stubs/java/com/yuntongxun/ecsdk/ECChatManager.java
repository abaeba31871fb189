// Stand-in for the Yuntongxun ECSDK's chat manager (not served): a sent message comes back as sent (200)
// on the main thread; there is no real peer to deliver it to.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSendMessageComplete(new ECError(200), message);
            }
        });
    }
}
