/*
 * Null-tolerant string checks that return false, or compare the nulls, instead of throwing
 * NullPointerException.
 */
package com.ixtalor.qingkcloud.helper;

/**
 * 字符串工具，参数为 null 时不抛异常
 */
public class StringUtils {

    /**
     * False when either argument is null.
     */
    public static boolean contains(String str, String part) {
        // An empty part matches any non-null str.
        return str != null && part != null && str.contains(part);
    }

    /**
     * Two nulls are equal; null and a non-null string are not.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
