/*
 * Lenient conversions that fall back to a default instead of throwing, plus formatting to two
 * decimal places.
 */
package com.elrilor.xxgy.general.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 类型转换工具
 */
public class TypeUtil {

	/**
	 * 转为int，无法转换时返回0
	 */
	public static int toInt(Object obj) {
		return toInt(obj, 0);
	}

	/**
	 * 转为int，null 或无法转换时返回默认值
	 */
	public static int toInt(Object obj, int defaultValue) {
		if (obj == null) {
			return defaultValue;
		}
		if (obj instanceof Number) {
			// Numbers are truncated, so 3.9 gives 3, yet the string "3.9" fails parseInt and gives
			// the default.
			return ((Number) obj).intValue();
		}
		try {
			return Integer.parseInt(obj.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 转为double，无法转换时返回0
	 */
	public static double toDouble(Object obj) {
		return toDouble(obj, 0d);
	}

	/**
	 * 转为double，null 或无法转换时返回默认值
	 */
	public static double toDouble(Object obj, double defaultValue) {
		if (obj == null) {
			return defaultValue;
		}
		if (obj instanceof Number) {
			return ((Number) obj).doubleValue();
		}
		try {
			return Double.parseDouble(obj.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 四舍五入保留两位小数，如 12.5 得 "12.50"
	 */
	public static String ToPrecision2(double value) {
		// valueOf uses the double's shortest decimal text, so 2.675 rounds half up to "2.68"; NaN
		// or infinity makes BigDecimal throw NumberFormatException.
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
