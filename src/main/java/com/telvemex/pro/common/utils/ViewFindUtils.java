/*
 * Casts the result of findViewById to whatever type the caller assigns it to; a wrong type fails
 * with ClassCastException at that assignment.
 */
package com.telvemex.pro.common.utils;

import android.view.View;

/**
 * 按id查找子控件, 省去强制转换
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
