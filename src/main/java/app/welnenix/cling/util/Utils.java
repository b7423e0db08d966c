/*
 * Static helpers for null checks and for converting between milliseconds and "HH:MM:SS" time text.
 */
package app.welnenix.cling.util;

import java.util.Formatter;
import java.util.Locale;

public class Utils {

    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     *  毫秒时间转成 时分秒格式
     *  @param timeMs 毫秒
     */
    public static String getStringTime(int timeMs) {
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        // Integer division drops any leftover milliseconds, so 1999 ms formats as one second.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours do not wrap at 24; for example, 3725000 ms gives 3725 s, which is 1 h, 2 min and 5
        // s, formatted as 01:02:05.
        int hours = totalSeconds / 3600;

        stringBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     *  时分秒格式转换成 int 毫秒
     * @param time 时间字符串
     * @return 毫秒数
     */
    public static int getIntTime(String time) {
        if (null == time) return 0;
        String[] s = time.split(":"); //将str按":"拆分
        // Parts past the third are ignored, and a part that is not a number makes Integer.valueOf
        // throw.
        if (s.length < 3) return 0; //结果不为分时秒，返回
        // For "01:02:05" this is 3600 + 120 + 5 = 3725 s, and the method returns 3725000 ms.
        int i = Integer.valueOf(s[0]) * 3600 + Integer.valueOf(s[1]) * 60 + Integer.valueOf(s[2]);
        return i * 1000;
    }
}
