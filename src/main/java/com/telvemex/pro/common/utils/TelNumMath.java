/*
 * Accepts exactly 11 digits, a 1 followed by 3 to 9, such as 13812345678.
 */
package com.telvemex.pro.common.utils;

/**
 * 手机号校验
 */
public class TelNumMath {

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }
}
