/*
 * Offers text checks and a relative-time formatter. friendlyTime parses a full date-time and
 * measures two things against now: the millisecond gap and, via daysBetween, the number of
 * calendar midnights crossed. The day count picks the wording, and the millisecond gap refines it
 * within the same day.
 */
package com.evmero.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Requires eleven digits in all: a leading 1, a second digit from 3 to 9, then nine more;
     * "12345678901" fails on its second digit.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }

    public static boolean isNotEmpty(String input) {
        return !isEmpty(input);
    }

    /**
     * An 11-digit mainland mobile number, e.g. 13812345678.
     */
    public static boolean isMobile(String input) {
        return input != null && MOBILE.matcher(input).matches();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time into "刚刚", "5分钟前", "3小时前", "昨天", "前天", "4天前",
     * or the date itself for anything older than ten days. Unparsable text gives "".
     */
    public static String friendlyTime(String sdate) {
        Date time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(sdate);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        // diff counts elapsed milliseconds, while days counts calendar midnights. A time at 23:59
        // yesterday is therefore "昨天" at 00:01 today, although diff is only two minutes.
        Calendar now = Calendar.getInstance();
        long diff = now.getTimeInMillis() - time.getTime();
        Calendar day = Calendar.getInstance();
        day.setTime(time);
        int days = daysBetween(day, now);
        if (days == 0) {
            // A later time on the same day gives a negative diff and so also lands in "刚刚".
            if (diff < 60 * 1000L) {
                return "刚刚";
            }
            if (diff < 60 * 60 * 1000L) {
                return diff / (60 * 1000L) + "分钟前";
            }
            // Division truncates: 2 h 59 min gives "2小时前".
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (days == 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        // Days over ten, and negative days from dates in a later day, both fall through to the
        // plain date.
        if (days > 2 && days <= 10) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    /**
     * Clears the time of day on clones, so the callers' calendars stay untouched, then divides the
     * gap between the two midnights by 24 hours. Rounding absorbs days of 23 or 25 hours: 23/24 =
     * 0.96 rounds to 1.
     */
    private static int daysBetween(Calendar from, Calendar to) {
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24 * 60 * 60 * 1000f));
    }
}
