/*
 * Formats a number as two-decimal money text.
 */
package com.welnenix.component.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TextFormatUtils {

    /**
     * Amount with exactly two decimals, e.g. 12.5 gives "12.50"; null gives "0.00".
     */
    public static String formatCurrencyWithTwoDecimal(Number amount) {
        // Going through toString keeps the short decimal form, so 2.675 gives "2.68" rather than
        // the binary expansion of the double.
        BigDecimal value = amount == null ? BigDecimal.ZERO : new BigDecimal(amount.toString());
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
