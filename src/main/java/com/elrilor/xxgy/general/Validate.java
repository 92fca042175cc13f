/*
 * String checks: text that is not blank, and a mobile number of exactly eleven digits starting
 * with 1, so a leading plus sign or any spaces make it fail.
 */
package com.elrilor.xxgy.general;

/**
 * 输入验证
 */
public class Validate {

	/**
	 * 非 null 且去掉空格后不为空
	 */
	public static boolean isValidString(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 手机号码：1 开头的 11 位数字
	 */
	public static boolean isValidMobileNo(String mobileNo) {
		return mobileNo != null && mobileNo.matches("^1\\d{10}$");
	}
}
