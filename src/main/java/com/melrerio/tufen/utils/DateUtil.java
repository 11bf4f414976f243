package com.melrerio.tufen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date text in the formats the screens show and store.
 */
public class DateUtil {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because SUNDAY is 1: 2024-05-01, a Wednesday (4),
     * gives index 3, 星期三.
     */
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getToday() {
        return getTime(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /**
     * The weekday of a "yyyy-MM-dd" date, e.g. 星期一; empty when the date cannot be read.
     */
    public static String getWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(stringToLong(date, "yyyy-MM-dd"));
        } catch (ParseException e) {
            return "";
        }
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateDetail() {
        return getTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getTime(long millis, String pattern) {
        // A new format is made on each call because SimpleDateFormat is not thread-safe; it uses
        // the default time zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static long stringToLong(String time, String pattern) throws ParseException {
        // Single-digit fields parse too: "9:5" with HH:mm gives the same time as "09:05".
        return new SimpleDateFormat(pattern).parse(time).getTime();
    }
}
