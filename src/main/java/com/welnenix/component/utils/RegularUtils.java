/*
 * Validates a mobile number by an 11-digit pattern.
 */
package com.welnenix.component.utils;

public class RegularUtils {

    /**
     * Mainland China mobile number: 11 digits starting with 13-19.
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit, so "+86…" or padded text fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
