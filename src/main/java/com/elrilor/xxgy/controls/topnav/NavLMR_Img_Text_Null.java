/*
 * Top bar that shows only a left image and a middle title, read from TopNav indices 2 and 0. The
 * right container gets no params, padding or widget here.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_Img_Text_Null extends AbstractNavLMR {

	public NavLMR_Img_Text_Null(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		title = a.getString(0);

		leftImgResId = a.getResourceId(2, -1);

		a.recycle();

		WidgetBuilder.BuildImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildText(layoutMiddle, title);
	}

	private String title = "";
	private int leftImgResId = -1;
}
