/*
 * Formats a millisecond duration as a clock string; negative input counts as zero.
 */
package com.example.widgetlib.utils;

import java.util.Locale;

public class TimeStringUtil {

    /**
     * 毫秒转为"mm:ss"，一小时以上为"H:mm:ss"
     */
    public static String timeToString(long millis) {
        // Truncates to whole seconds. For example, 3,725,000 ms is 3725 s, which is 1 hour, so the
        // result is "1:02:05"; 59,999 ms gives "00:59".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
