/*
 * Main-thread timer: sendEmptyMessageDelayed(long) remembers the delay and posts a message, and
 * handleMessage runs the callback. It posts again with the same delay only when looping is on and
 * the callback returns true.
 */
package com.telvemex.pro.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程的定时回调; looping时回调返回true则再次计时
 */
public class CoreHandler extends Handler {

    public interface HandlerCallbck {
        boolean dispatchMessage();
    }

    private final HandlerCallbck mCallback;
    private final boolean mLooping;
    private long mDelay;

    public CoreHandler(HandlerCallbck callback, boolean looping) {
        // Bound to the main looper, so the callback always runs on the UI thread.
        super(Looper.getMainLooper());
        mCallback = callback;
        mLooping = looping;
    }

    /**
     * delay毫秒后回调
     */
    public void sendEmptyMessageDelayed(long delay) {
        mDelay = delay;
        sendEmptyMessageDelayed(0, delay);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mCallback.dispatchMessage() && mLooping) {
            sendEmptyMessageDelayed(mDelay);
        }
    }
}
