/*
 * Top bar with an image plus text on the left, a text title in the middle and a text button on the
 * right. It reads TopNav attributes 2, 3, 0 and 6. An unset text attribute yields null in place of
 * the "" default.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_ImgAndText_Text_Text extends AbstractNavLMR
{
	private String title = "";
	private int leftImgResId = -1;
	private String leftText = "";
	private String rightText = "";

	public NavLMR_ImgAndText_Text_Text(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopNav);
		// TopNav attribute indices
		title = typedArray.getString(0);
		leftImgResId = typedArray.getResourceId(2, -1);
		leftText = typedArray.getString(3);
		rightText = typedArray.getString(6);
		typedArray.recycle();

		this.layoutRight.setLayoutParams(RightLayoutParamsWrapWidth);
		// The right region wraps its text, so this end padding keeps the button off the bar's
		// right edge.
		this.layoutRight.setPadding(0, 0, navRightPadding, 0);

		WidgetBuilder.BuildLeftImgAndText(layoutLeft, leftImgResId, leftText);
		WidgetBuilder.BuildText(layoutMiddle, title);
		WidgetBuilder.BuildTextBtn(layoutRight, rightText);

	}

}
