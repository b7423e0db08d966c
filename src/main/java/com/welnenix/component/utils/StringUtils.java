/*
 * Small string helpers: resource formatting, text after a separator, and an empty check.
 */
package com.welnenix.component.utils;

import android.content.Context;

public class StringUtils {

    public static String stringFromat(Context context, int resId, Object... args) {
        // args fill the format specifiers in the string resource resId.
        return context.getString(resId, args);
    }

    /**
     * Text after the first occurrence of separator; "" when it does not occur.
     */
    public static String substringAfter(String str, String separator) {
        if (str == null || separator == null) {
            return "";
        }
        int pos = str.indexOf(separator);
        // substringAfter("a=b=c", "=") gives "b=c"; an empty separator is found at 0, so the whole
        // string is returned.
        return pos < 0 ? "" : str.substring(pos + separator.length());
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
