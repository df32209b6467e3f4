/*
 * Formats and parses dates with fixed patterns and the China locale, in the device's default time
 * zone. A new SimpleDateFormat is built on every call because that class keeps mutable state and
 * is not thread-safe, so one shared instance could not be used from several threads.
 */
package com.evmero.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    public static String formatDate(long millis) {
        return formatDate(new Date(millis));
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    /**
     * e.g. "2017-07-14 星期五".
     */
    public static String formatDateAndWeek(long millis) {
        // With Locale.CHINA, "EEEE" yields the full weekday name in Chinese.
        return new SimpleDateFormat(DATE + " EEEE", Locale.CHINA).format(new Date(millis));
    }

    public static String format(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Reads a formatDate text back; anything else gives null.
     */
    public static Date parseDate(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
            // Non-lenient parsing rejects an impossible date such as "2017-02-30" instead of
            // rolling it over into March.
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The current time as "yyyyMMddHHmmssSSS", fit for a file name.
     */
    public static String genCurrentTimestamp() {
        // The result has 17 digits with millisecond precision, so two calls within the same
        // millisecond give the same text.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
