/*
 * Serialises a map to JSON text and tests whether a string parses as a JSON object.
 */
package com.telvemex.pro.common.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON工具
 */
public class UtilJson {

    public static String toJsonStr(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Only objects pass: a JSON array such as "[1]", or a null string, returns false.
     */
    public static boolean isTrueJsonString(String str) {
        try {
            new JSONObject(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
