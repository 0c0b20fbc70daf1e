/*
 * Answers whether a value counts as empty by testing it as a string, a collection, a map and an
 * array in turn; isNotEmpty is the plain negation of isEmpty.
 */
package com.ixtalor.qingkcloud.helper;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空工具
 */
public class EmptyUtils {

    /**
     * Empty means null, a CharSequence of length 0, an empty Collection or Map, or an array of
     * length 0. Any other non-null object, a bean for example, is not empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Array.getLength reads the length of any array type, primitive ones included, so both
        // int[0] and String[0] count as empty.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
