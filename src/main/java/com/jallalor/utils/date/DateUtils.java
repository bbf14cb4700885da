/*
 * Converts between date strings, `Date`, `Calendar` and epoch milliseconds, with "yyyy-MM-dd" as
 * the default pattern and the device's default time zone and locale. Each call builds its own
 * `SimpleDateFormat`.
 */
package com.jallalor.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public static Date parse(String src,String format)
	{
		// Stays null when `src` does not match `format`; the parse error is only printed.
		Date date = null;
		try {
			date = new SimpleDateFormat(format).parse(src);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date parse(String src)
	{
		return parse(src,"yyyy-MM-dd");
	}

	public static Calendar parseCalendar(String dateStr) {
		Calendar calendar = Calendar.getInstance();
		// `dateStr` must be a valid yyyy-MM-dd string; otherwise `parse` returns null and
		// `setTime` throws.
		calendar.setTime(parse(dateStr));
		return calendar;
	}

	public static String format (Date date)
	{
		String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
		return dateStr;
	}

	public static String format(int year,int month,int day)
	{
		Calendar calendar = Calendar.getInstance();
		// `month` is zero-based as in `Calendar`, so a month of 0 formats as "-01-". The
		// time-of-day fields keep the current time, but they do not affect the output.
		calendar.set(year, month, day);
		return format(calendar.getTime());
	}
	
	public static String format(long time) {
		Date date = new Date(time);
		return format(date);
	}

	public static String getDate()
	{
		return format(new Date());
	}

	public static String formatDateTime(long time)
	{
		// Two spaces separate the date part from the time part in this pattern.
		return new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(time));
	}

	public static String formatTime(long time)
	{
		return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
	}

	public static String getDate(long time)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
	
	/**
	 * 两个日期相差的毫秒数，解析失败返回0
	 * @return
	 */
	public static long getDistance(String dateStr1, String dateStr2)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		
        try {
    		Date date1 = sdf.parse(dateStr1);
    		Date date2 = sdf.parse(dateStr2);
    		// The result is positive when `dateStr2` is later; two consecutive days give 86400000.
    		// A parse failure also returns 0, the same as two equal dates.
    		long distance = date2.getTime()- date1.getTime();
    		return distance;
		} catch (ParseException e) {
			e.printStackTrace();
		}	
		return 0;
	}

    public static long milliSecondToMin (long millis)
    {
        // Integer division truncates, e.g. 119999 ms gives 1 minute; `milliSecondToHour` and
        // `milliSecondToSecond` truncate the same way.
        return millis/(60*1000);
    }

    public static long milliSecondToHour (long millis)
    {
        return millis/(60*60*1000);
    }

    public static long milliSecondToSecond (long millis)
    {
        return millis/(1000);
    }
}
