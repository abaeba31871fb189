/*
 * Stores the last refresh time as a string in a private SharedPreferences file, using the file
 * name PREF_NAME as the key as well.
 */
package com.telvemex.pro.pulltorefresh;

import android.content.Context;

/**
 * 上次刷新时间, 保存在SharedPreferences中
 */
public class RefreshTime {

    private static final String PREF_NAME = "refresh_time";

    public static void setRefreshTime(Context context, String time) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(PREF_NAME, time).apply();
    }
}
