/*
 * Converts between strings and dates using Locale.CHINA patterns, names weekdays in Chinese, and
 * turns a timestamp string into a relative phrase such as minutes or days ago. Each call builds
 * its own SimpleDateFormat, so no formatter state is shared between calls or threads.
 * getDistanceTime parses through str2Date and then buckets the elapsed minutes.
 */
package com.velnotra.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, because Sunday is 1 and Saturday is 7.
	 */
	private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/** 先按 "yyyy-MM-dd HH:mm:ss" 解析，再按 "yyyy-MM-dd"；都不行返回 null */
	public static Date str2Date(String str) {
		Date date = str2Date(str, "yyyy-MM-dd HH:mm:ss");
		return date != null ? date : str2Date(str, "yyyy-MM-dd");
	}

	/** 解析失败返回 null */
	public static Date str2Date(String str, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
		} catch (Exception e) {
			return null;
		}
	}

	public static String date2Str(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static Calendar calendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/** 中文星期，如 "星期一" */
	public static String getDayOfWeek(Date date) {
		return WEEK_DAYS[calendar(date).get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 距现在的时间：刚刚、N分钟前、N小时前、N天前、N个月前、N年前；无法解析时原样返回 */
	public static String getDistanceTime(String time, String pattern) {
		Date date = str2Date(time, pattern);
		if (date == null) {
			return time;
		}
		// Whole minutes elapsed, truncated toward zero. A time in the future gives a negative
		// value, which lands in the first branch.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		long days = minutes / (60 * 24);
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (days < 1) {
			return minutes / 60 + "小时前";
		} else if (days < 30) {
			return days + "天前";
		} else if (days < 365) {
			// Months and years use fixed 30- and 365-day lengths: 45 days gives 1 month, and 400
			// days reaches the last return as 1 year.
			return days / 30 + "个月前";
		}
		return days / 365 + "年前";
	}
}
