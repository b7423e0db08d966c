/*
 * Converts numeric text to fixed-scale decimal text and compares amounts given as text. Every
 * public method parses through toDecimal, so null, blank or malformed text always counts as zero
 * instead of throwing.
 */
package com.welnenix.component.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtils {

    /**
     * Money text with two decimals, e.g. "12.5" gives "12.50"; empty or invalid text gives "0.00".
     */
    public static String convertMoney(String money) {
        // HALF_UP rounds a trailing 5 away from zero, e.g. "2.345" gives "2.35" and "-2.345" gives
        // "-2.35"; toPlainString keeps large values out of exponent notation.
        return toDecimal(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Hours with at most one decimal, e.g. "12.50" gives "12.5".
     */
    public static String fromatTime(String hours) {
        BigDecimal value = toDecimal(hours).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros();
        // Zero is returned as "0" directly, so the result does not depend on how
        // stripTrailingZeros treats a zero value; for "10.0", toPlainString turns the stripped
        // 1E+1 back into "10".
        return value.signum() == 0 ? "0" : value.toPlainString();
    }

    /**
     * -1, 0 or 1 as the first amount is less than, equal to or greater than the second.
     */
    public static int compareTo(String first, String second) {
        // BigDecimal.compareTo ignores scale, so "1.0" and "1.00" compare equal; "abc" and "0"
        // also compare equal because both parse to zero.
        return toDecimal(first).compareTo(toDecimal(second));
    }

    private static BigDecimal toDecimal(String text) {
        try {
            // A null text throws on trim and a non-numeric text throws NumberFormatException; the
            // catch turns both into zero.
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
