/*
 * Provides date helpers. One produces relative "time ago" text that falls back to a full timestamp
 * after one day. The others convert among Date, epoch milliseconds and strings, each using a new
 * SimpleDateFormat with the default locale and time zone.
 */
package com.teldevex.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 日期工具类
 *
 */
public class DateUtils {

	private static final long minute = 60 * 1000;// 1分钟
	private static final long hour = 60 * minute;// 1小时
	private static final long day = 24 * hour;// 1天
	/**
	 * A month is fixed at 31 days and a year at 12 such months; these serve only as thresholds.
	 */
	private static final long month = 31 * day;// 月
	private static final long year = 12 * month;// 年

	public static String getDate(long time){
		// Takes epoch seconds and converts to milliseconds.
		return getTimeFormatText(new Date(time*1000));

	}
	
	public static String getTimeFormatText(Date date) {
		if (date == null) {
			return null;
		}
		// A future date makes diff negative and falls through to "刚刚".
		long diff = new Date().getTime() - date.getTime();
		long r = 0;
		String str = dateToString(date, "yyyy-MM-dd HH:mm:ss");
		// Any gap over one day returns the full "yyyy-MM-dd HH:mm:ss" string. Shorter gaps give
		// whole hours or minutes, truncated. Example: 90 minutes is 5,400,000 ms, which gives
		// "1小时前". The comparisons are strict, so exactly 60,000 ms is still "刚刚".
		if (diff > year) {
			r = (diff / year);
			return str;
		}
		if (diff > month) {
			r = (diff / month);
			return str;
		}
		if (diff > day) {
			r = diff / day;
			return str;
		}
		if (diff > hour) {
			r = (diff / hour);
			return r + "小时前";
		}
		if (diff > minute) {
			r = (diff / minute);
			return r + "分钟前";
		}
		return "刚刚";
	}

	/**
	 * 将日期类转长整型
	 * 
	 * @param date
	 * @return
	 */
	public static long dateToLong(Date date) {
		return date.getTime();
	}

	/**
	 * 将长整数转换为日期
	 * 
	 * @param longDate
	 * @return
	 */
	public static Date longToDate(long longDate) {
		return new Date(longDate);
	}

	/**
	 * 将日期字符串按指定格式转换为日期类
	 * 
	 * @param dateStr
	 * @param format
	 * @return
	 * @throws ParseException
	 */
	public static Date stringToDate(String dateStr, String format)
			throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		// Throws ParseException when no leading part of the text matches the format.
		return simpleDateFormat.parse(dateStr);
	}

	/**
	 * 根据指定格式讲Date日期转为String
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String dateToString(Date date, String format) {
		SimpleDateFormat bartDateFormat = new SimpleDateFormat(format);
		return bartDateFormat.format(date);
	}

	/**
	 * 将长整型日期转换为指定格式的字符串
	 * 
	 * @param longDate
	 * @param format
	 * @return
	 */
	public static String longToString(long longDate, String format) {
		return dateToString(longToDate(longDate), format);
	}

	/**
	 * 将长整型日期转换为"yyyy-MM-dd"格式的字符串
	 * 
	 * @param longDate
	 * @return
	 */
	public static String longToYMD(long longDate) {
		return dateToString(longToDate(longDate), "yyyy-MM-dd");
	}

	public static String longToFull(long longDate) {
		return dateToString(longToDate(longDate), "yyyy-MM-dd HH:mm:ss");
	}
	/**
	 * 将日期字符串转换为指定格式的长整型日期
	 * 
	 * @param dateStr
	 * @param format
	 * @return
	 * @throws ParseException
	 */
	public static long stringToLong(String dateStr, String format)
			throws ParseException {
		return dateToLong(stringToDate(dateStr, format));
	}
}
