package com.telvemex.pro.common.utils;

import android.content.Context;

/**
 * 屏幕宽度和dp换算
 */
public class UtilWin {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
