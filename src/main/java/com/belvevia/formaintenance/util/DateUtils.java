/*
 * Maps a date string to the Chinese character for its weekday, using Calendar's DAY_OF_WEEK
 * constants.
 */
package com.belvevia.formaintenance.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    //根据时间获取星期
    public static String getWeek(String time){
        String week = "";
        // The input must start with year-month-day separated by hyphens; a fresh formatter is
        // built on every call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal=Calendar.getInstance();
        try {
            // If parsing fails, the stack trace is printed and cal keeps the current time, so the
            // weekday of today is returned instead of an error.
            cal.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Exactly one of these seven checks matches, so the result is always a single character.
        if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            week +=  "日";

        if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
            week +=  "一";

        if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
            week +=  "二";

        if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
            week +=  "三";

        if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
            week +=  "四";

        if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
            week +=  "五";

        if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
            week +=  "六";

        return week;
    }
}
