package com.belvevia.formaintenance.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date formatting for the screens. The precision argument is a Calendar field: Calendar.DATE
 * shows the day, Calendar.MINUTE (and HOUR) the minute, any other value the full time to the
 * second.
 */
public class TimeUtils {

    /**
     * time is epoch milliseconds, shown in the device's default time zone.
     */
    public static String longToTime(long time, int precision) {
        return new SimpleDateFormat(pattern(precision), Locale.CHINA).format(new Date(time));
    }

    /**
     * Re-formats a "yyyy-MM-dd HH:mm:ss" text to the given precision; text it can't read is
     * returned as it is.
     */
    public static String formatData(String time, int precision) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // pattern(-1) hits the default, the full "yyyy-MM-dd HH:mm:ss". A date without a time
            // fails to parse and comes back unchanged.
            Date date = new SimpleDateFormat(pattern(-1), Locale.CHINA).parse(time);
            return new SimpleDateFormat(pattern(precision), Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * A date range {start, end} as "yyyy-MM-dd": -1 yesterday, 0 today, n the last n days up to
     * today, and 666 everything (both ends empty).
     */
    public static String[] timeSLot(int days) {
        // 666 is the "no range" code. Both ends empty means no date filter.
        if (days == 666) {
            return new String[]{"", ""};
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar end = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        // A negative count moves both ends, so -3 gives one day, three days back, as both start
        // and end.
        if (days < 0) {
            start.add(Calendar.DATE, days);
            end.add(Calendar.DATE, days);
        } else if (days > 0) {
            // The range includes today: 7 gives today minus 6 through today. A count of 0 leaves
            // both ends at today.
            start.add(Calendar.DATE, 1 - days);
        }
        return new String[]{format.format(start.getTime()), format.format(end.getTime())};
    }

    /** Now, by part: year, month (1-12), day, hour, minute. */
    public static Map<String, String> getTodayStr() {
        Calendar now = Calendar.getInstance();
        Map<String, String> today = new HashMap<>();
        today.put("year", String.valueOf(now.get(Calendar.YEAR)));
        // Calendar.MONTH starts at 0, hence the +1. No part is zero-padded, so minute 5 is "5".
        today.put("month", String.valueOf(now.get(Calendar.MONTH) + 1));
        today.put("day", String.valueOf(now.get(Calendar.DAY_OF_MONTH)));
        today.put("hour", String.valueOf(now.get(Calendar.HOUR_OF_DAY)));
        today.put("minute", String.valueOf(now.get(Calendar.MINUTE)));
        return today;
    }

    /** The time left until expireTime, as hourString, minuteString and secondString. */
    public static Map<String, String> timeSlotHoursMinuteSecond(long expireTime, long currentTime) {
        // A time already past clamps to zero rather than giving negative parts. Example: 3,725,000
        // ms is 3725 s, so 1 hour, 2 minutes, 5 seconds. Hours are not capped at 24.
        long left = Math.max(0L, expireTime - currentTime) / 1000L;
        Map<String, String> slot = new HashMap<>();
        slot.put("hourString", String.valueOf(left / 3600L));
        slot.put("minuteString", String.valueOf(left % 3600L / 60L));
        slot.put("secondString", String.valueOf(left % 60L));
        return slot;
    }

    /**
     * Calendar.DATE is the same constant as DAY_OF_MONTH, so either one gives the date-only
     * pattern.
     */
    private static String pattern(int precision) {
        switch (precision) {
            case Calendar.DATE:
                return "yyyy-MM-dd";
            case Calendar.HOUR:
            case Calendar.MINUTE:
                return "yyyy-MM-dd HH:mm";
            default:
                return "yyyy-MM-dd HH:mm:ss";
        }
    }
}
