/*
 * Date text helpers built on SimpleDateFormat with a China locale, where each call makes its own
 * formatter. coverTime is the parsing base: format and formathistoryMsgTime read through it.
 * Unreadable text therefore becomes epoch 0 rather than an exception.
 */
package com.welnenix.component.utils;

import android.content.Context;

import com.welnenix.framework.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Epoch milliseconds of a date text read with the pattern; 0 when it cannot be read.
     */
    public static long coverTime(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static Date format(String date, String pattern) {
        return new Date(coverTime(date, pattern));
    }

    /**
     * Countdown text "HH:mm:ss" for the remaining milliseconds.
     */
    public static String getCountTimeByLong(long millis) {
        long s = millis / 1000;
        // For example, 3725000 ms gives 3725 s, shown as "01:02:05"; hours are not capped at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    /**
     * A course length in seconds as "mm:ss" or "HH:mm:ss"; other text is returned unchanged.
     */
    public static String courseformatDate(String seconds) {
        try {
            // secToTime gets the trimmed whole number, and text such as "90.5" fails parsing and
            // comes back as it is.
            return secToTime(Integer.parseInt(seconds.trim()));
        } catch (RuntimeException e) {
            // A null argument throws in trim and ends up here, returning an empty string.
            return seconds == null ? "" : seconds;
        }
    }

    /**
     * Day header for a "yyyy-MM-dd..." time: today, yesterday, or the date itself.
     */
    public static String formathistoryMsgTime(Context context, String time) {
        long millis = coverTime(time, "yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        if (millis >= today) {
            return context.getString(R.string.common_date_today);
        } else if (millis >= today - android.text.format.DateUtils.DAY_IN_MILLIS) {
            return context.getString(R.string.common_date_yesterday);
        }
        return formatDate(millis, "yyyy-MM-dd");
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour up.
     */
    public static String secToTime(int seconds) {
        int hours = seconds / 3600;
        // For example, 3725 gives 1 hour, 2 minutes and 5 seconds as "01:02:05", and 125 gives
        // "02:05".
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
