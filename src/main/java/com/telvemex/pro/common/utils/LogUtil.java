/*
 * Writes error and debug lines to logcat, using a fixed tag when none is given.
 */
package com.telvemex.pro.common.utils;

import android.util.Log;

/**
 * 日志工具, 默认TAG
 */
public class LogUtil {

    private static final String TAG = "Telvemex";

    public static void e(String tag, String msg) {
        // String.valueOf logs a null message as the text null.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
