package com.elrilor.xxgy.general;

import java.text.DecimalFormat;

/**
 * 通用格式化方法
 * 
 */
public class GeneralFormat {
	/**
	 * Up to two decimals with no trailing zeros, e.g. 12.50 gives "12.5" and 3.00 gives "3".
	 */
	public final static DecimalFormat MONEY_FORMAT =
			new DecimalFormat("#.##");
	
	/**
	 * Always one decimal, e.g. 8 gives "8.0".
	 */
	public final static DecimalFormat DISCOUNT_FORMAT =
			new DecimalFormat("0.0");
	
	/**
	 * 根据商品类型，定义购买数量小数后是否保留位数
	 * isWeight为true,保留一位小数位，
	 * 为false 整数
	 * @param isWeight
	 * @return
	 */
	public static DecimalFormat getAmountDecimalFormat(boolean isWeight) {
		return new DecimalFormat(isWeight?"0.0":"0");
	}
	
	/**
	 * 
	 * @param str 需个格式化的字符串
	 * @param firstLen 第一次分隔长度
	 * @param len 后续分隔长度
	 * @return
	 */
	public static String FormatBlank(String str,int firstLen,int len)
	{
		// Removes spaces, inserts one after the first firstLen characters, then after every len;
		// (?!$) stops a trailing space. Example: "6222021234567890123" with 4,4 gives "6222 0212
		// 3456 7890 123".
		String s = str.replaceAll(" ", "").
				replaceFirst("[a-zA-Z0-9]{"+(firstLen)+"}(?!$)", "$0 ");
		int i = s.indexOf(' ') + 1;
		return i == 0 ? s : s.substring(0, i) + s.substring(i)
		.replaceAll("[a-zA-Z0-9]{"+len+"}(?!$)","$0 ");
	}
	
}
