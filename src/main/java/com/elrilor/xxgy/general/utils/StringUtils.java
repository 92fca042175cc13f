/*
 * Null-safe trimming: any object becomes its trimmed toString(), and null becomes an empty string.
 */
package com.elrilor.xxgy.general.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 去掉前后空格；null 返回空字符串
	 */
	public static String toTrim(Object obj) {
		if (obj == null) {
			return "";
		}
		return obj.toString().trim();
	}
}
