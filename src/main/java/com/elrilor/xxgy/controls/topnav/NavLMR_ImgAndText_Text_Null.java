/*
 * Top bar with an image plus text on the left and a text title in the middle. It reads TopNav
 * attributes 2, 3 and 0. The right region stays empty and keeps its default params.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_ImgAndText_Text_Null extends AbstractNavLMR
{
	private String title = "";
	private int leftImgResId = -1;
	private String leftText = "";

	public NavLMR_ImgAndText_Text_Null(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopNav);
		// TopNav attribute indices
		title = typedArray.getString(0);
		leftImgResId = typedArray.getResourceId(2, -1);
		leftText = typedArray.getString(3);
		typedArray.recycle();

		WidgetBuilder.BuildLeftImgAndText(layoutLeft, leftImgResId, leftText);
		WidgetBuilder.BuildText(layoutMiddle, title);

	}

}
