/*
 * Top bar whose two-argument constructor reads a left image and text, a middle text and a right
 * image from TopNav. It widens and pads the right container, then builds a left image-with-text,
 * the middle text and a right image through BuildImgAndWhiteMsg. The one- and three-argument
 * constructors only delegate, so they build nothing.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_Main extends AbstractNavLMR {

	public NavLMR_Main(Context context) {
		super(context);
	}

	public NavLMR_Main(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		leftImgResId = a.getResourceId(2, -1);

		leftText = a.getString(3);

		middleText = a.getString(0);

		rightImgResId = a.getResourceId(5, -1);

		// These layout calls do not use the TypedArray, so they can come before recycle as long as
		// every read does too.
		layoutRight.setLayoutParams(RightLayoutParamsFixLargeWidth);
		layoutRight.setPadding(0, 0, navRightPadding, 0);

		a.recycle();

		WidgetBuilder.BuildLeftImgAndTextForMain(layoutLeft, leftImgResId,
				leftText);
		WidgetBuilder.BuildText(layoutMiddle, middleText);
		WidgetBuilder.BuildImgAndWhiteMsg(layoutRight, rightImgResId);
	}

	public NavLMR_Main(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int leftImgResId = -1;
	private String leftText = "";
	private String middleText = "";
	private int rightImgResId = -1;
}
