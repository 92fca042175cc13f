/*
 * Forces a view's bitmap background to tile in both directions; other drawable types are left
 * unchanged.
 */
package com.elrilor.xxgy.general.utils;

import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 图片工具
 */
public class PicUtil {

	/**
	 * 背景图片平铺重复（xml 中 tileMode 有时失效，这里重新设置）
	 */
	public static void fixBackgroundRepeat(View view) {
		Drawable bg = view.getBackground();
		if (bg instanceof BitmapDrawable) {
			BitmapDrawable bmp = (BitmapDrawable) bg;
			// mutate() keeps the tile mode from spreading to other views that share this
			// drawable's state.
			bmp.mutate();
			bmp.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		}
	}
}
