/*
 * Top bar whose only constructor reads TopNav attributes and builds a left image and a middle
 * title. On the right it places a text button made from index 6, inside a wrap-width container
 * with right padding.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_Img_Text_Text extends AbstractNavLMR {

	public NavLMR_Img_Text_Text(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		title = a.getString(0);

		// -1 is the fallback when no left image attribute is given.
		leftImgResId = a.getResourceId(2, -1);

		rightText = a.getString(6);

		a.recycle();

		layoutRight.setLayoutParams(RightLayoutParamsWrapWidth);
		layoutRight.setPadding(0, 0, navRightPadding, 0);

		WidgetBuilder.BuildImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildText(layoutMiddle, title);
		WidgetBuilder.BuildTextBtn(layoutRight, rightText);
	}

	private String title = "";
	private int leftImgResId = -1;
	private String rightText = "";
}
