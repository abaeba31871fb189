/*
 * Formats the current time as, and parses text in, the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.telvemex.pro.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class UtilDate {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getTime() {
        // A new formatter per call means no SimpleDateFormat instance is shared across threads.
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
    }

    public static Date stringToDate(String str) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(str);
        } catch (Exception e) {
            // Unparsable or null input returns Date(0), the epoch, instead of throwing.
            return new Date(0);
        }
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }
}
