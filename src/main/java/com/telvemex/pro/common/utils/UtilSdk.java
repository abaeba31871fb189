/*
 * Reads this app's versionName from the package manager.
 */
package com.telvemex.pro.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class UtilSdk {

    /** 当前应用的版本名称, 如 "1.0.0" */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup of the app's own package is not expected to fail; if it does, the caller
            // gets null.
            return null;
        }
    }
}
