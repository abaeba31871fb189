/*
 * Always returns the fixed channel string "android".
 */
package com.telvemex.pro.common.utils;

/**
 * 渠道信息
 */
public class UtilCommon {

    public static String getChannelNo() {
        return "android";
    }
}
