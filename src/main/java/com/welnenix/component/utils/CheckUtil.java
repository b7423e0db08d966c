/*
 * Static helper: isEmpty("  ") is true and isEmpty(" a ") is false.
 */
package com.welnenix.component.utils;

public class CheckUtil {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }
}
