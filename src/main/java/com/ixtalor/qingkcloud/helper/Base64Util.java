/*
 * Turns Base64 text into a UTF-8 string, returning an empty string instead of throwing for null,
 * empty or malformed input.
 */
package com.ixtalor.qingkcloud.helper;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 解码（UTF-8）
 */
public class Base64Util {

    /**
     * Decodes Base64 text into a UTF-8 string. Null, empty or malformed input gives "", which the
     * home page treats as "no layout".
     */
    public static String decode(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        try {
            return new String(Base64.decode(str, Base64.DEFAULT), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            PrintLog.printError("Base64Util", "decode failed: " + e.getMessage());
            return "";
        }
    }
}
