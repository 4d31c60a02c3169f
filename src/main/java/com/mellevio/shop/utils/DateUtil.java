package com.mellevio.shop.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具. Server times are Unix seconds; the stamp* methods take milliseconds.
 */
public class DateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time in Unix seconds.
     */
    public static String getNowTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * A publish time (Unix seconds) as "刚刚", "N分钟前", "N小时前", "N天前" up to a week, then
     * the date. Text that is no number is shown as it is.
     */
    public static String DatetimeDisplay(String time) {
        long seconds;
        try {
            seconds = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 7) {
            return diff / 86400 + "天前";
        }
        return format(seconds * 1000, "yyyy-MM-dd");
    }

    /**
     * A duration in seconds as "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String getTime(int second) {
        int hours = second / 3600;
        int minutes = second % 3600 / 60;
        int seconds = second % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public static String stampToDate(long millis) {
        return format(millis, DEFAULT_PATTERN);
    }

    public static String stampToDateTwo(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String stampToDateTime(long millis) {
        return format(millis, "HH:mm:ss");
    }

    /**
     * Unix seconds in the given pattern, or in "yyyy-MM-dd HH:mm:ss" when the pattern is empty.
     */
    public static String timeStamp2Date(String seconds, String format) {
        return format(Long.parseLong(seconds) * 1000, TextUtils.isEmpty(format) ? DEFAULT_PATTERN : format);
    }

    /**
     * Milliseconds in the given pattern (local time), or in "yyyy-MM-dd HH:mm:ss" when it is
     * empty.
     */
    public static String formatUTC(long millis, String pattern) {
        return format(millis, TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern);
    }

    /**
     * Whole days from one "yyyy-MM-dd" date to another. A start that is empty or no date counts
     * as long ago, so Integer.MAX_VALUE.
     */
    public static int getIntervalDays(String startDate, String endDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            long start = dateFormat.parse(startDate).getTime();
            long end = dateFormat.parse(endDate).getTime();
            return (int) Math.round((end - start) / 86400000.0);
        } catch (ParseException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
