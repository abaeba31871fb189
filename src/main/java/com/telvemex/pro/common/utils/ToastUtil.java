/*
 * Shows a short toast with the application context by posting it to a handler on the main looper,
 * so the toast always runs on the UI thread.
 */
package com.telvemex.pro.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telvemex.pro.app.ECApplication;

/**
 * 提示工具, 可在任意线程调用
 */
public class ToastUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showMessage(final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ECApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showMessage(int resId) {
        // The string is resolved on the calling thread before posting.
        showMessage(ECApplication.getContext().getString(resId));
    }
}
