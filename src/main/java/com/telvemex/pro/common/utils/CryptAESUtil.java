/*
 * Encrypts UTF-8 text with AES, using the key's UTF-8 bytes as the key, and returns the cipher
 * bytes as unwrapped Base64. It returns null on any error, such as a key of invalid length.
 */
package com.telvemex.pro.common.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class CryptAESUtil {

    public static String AES_Encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
