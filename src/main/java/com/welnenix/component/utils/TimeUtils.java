/*
 * Turns a timestamp string into relative text such as "5 minutes ago".
 */
package com.welnenix.component.utils;

import android.text.format.DateUtils;

public class TimeUtils {

    /**
     * Relative text for a "yyyy-MM-dd HH:mm:ss" time, such as "5 minutes ago"; unreadable text is
     * returned unchanged.
     */
    public static String getTimeFormatText(String time) {
        // The fully qualified name separates the app's DateUtils from the imported android one; a
        // zero result is taken as unreadable.
        long millis = com.welnenix.component.utils.DateUtils.coverTime(time, "yyyy-MM-dd HH:mm:ss");
        if (millis == 0) {
            return time;
        }
        // With minute resolution, spans shorter than a minute are not given in seconds.
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
