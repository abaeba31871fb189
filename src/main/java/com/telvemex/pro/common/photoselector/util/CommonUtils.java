/*
 * Reads the screen width in pixels from the activity's display metrics.
 */
package com.telvemex.pro.common.photoselector.util;

import android.app.Activity;

/**
 * 图片选择的工具
 */
public class CommonUtils {

    /**
     * 屏幕宽度(像素)
     */
    public static int getWidthPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
