/*
 * Lists the banner transition classes on offer; there is one.
 */
package com.telvemex.pro.common.utils;

import com.flyco.banner.anim.select.ZoomInEnter;

/**
 * 轮播图可选的切换动画
 */
public class DataProvider {

    public static Class<?>[] transformers = {ZoomInEnter.class};
}
