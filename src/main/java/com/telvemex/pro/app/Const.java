package com.telvemex.pro.app;

/**
 * 接口加密常量
 */
public class Const {
    /** AES/DES 密钥, 16 位 */
    public static String KEY = "telvemexprokey16";
    /** MD5 签名盐 */
    public static String MD5_SALT = "telvemex";
}
