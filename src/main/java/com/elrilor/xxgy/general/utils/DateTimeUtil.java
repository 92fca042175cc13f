/*
 * Date helpers built on SimpleDateFormat in the default time zone. Parsing returns null instead of
 * throwing, and the field getters read through a Calendar.
 */
package com.elrilor.xxgy.general.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具
 */
public class DateTimeUtil {

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为 Date，无法解析时返回 null
	 */
	public static Date strToDateTime(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Parsing with a ParsePosition ignores any text after the seconds. The format is lenient,
		// so an out-of-range field such as month 13 rolls over into the next year.
		return formatter.parse(strDate, new ParsePosition(0));
	}

	/**
	 * "yyyy-MM-dd" 转为 Calendar，为空或无法解析时返回 null
	 */
	public static Calendar ToCalendar(String strDate) {
		if (strDate == null) {
			return null;
		}
		Date date = new SimpleDateFormat("yyyy-MM-dd").parse(strDate, new ParsePosition(0));
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	/**
	 * 年、月（从0开始，同 DatePicker）、日 转为 "yyyy-MM-dd"
	 */
	public static String getDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields so only the date parts are set; month 0 formats as 01.
		c.clear();
		c.set(year, month, day);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * 月（1-12）
	 */
	public static int getMonth(Date date) {
		// Calendar.MONTH counts from 0, hence the +1.
		return get(date, Calendar.MONTH) + 1;
	}

	public static int getDay(Date date) {
		return get(date, Calendar.DAY_OF_MONTH);
	}

	public static int getHour(Date date) {
		return get(date, Calendar.HOUR_OF_DAY);
	}

	public static int getMinute(Date date) {
		return get(date, Calendar.MINUTE);
	}

	private static int get(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}
}
