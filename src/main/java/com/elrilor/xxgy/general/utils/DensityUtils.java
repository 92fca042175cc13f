/*
 * Converts dp to pixels: 3dp at density 1.5 is 4.5, and adding 0.5 then truncating gives 5, which
 * rounds positive results to the nearest pixel.
 */
package com.elrilor.xxgy.general.utils;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensityUtils {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
