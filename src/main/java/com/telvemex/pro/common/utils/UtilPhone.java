/*
 * Returns Settings.Secure.ANDROID_ID rather than an IMEI; a null result becomes an empty string.
 */
package com.telvemex.pro.common.utils;

import android.provider.Settings;

import com.telvemex.pro.app.ECApplication;

/**
 * 设备信息
 */
public class UtilPhone {

    public static String getImeiNo() {
        String id = Settings.Secure.getString(ECApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
