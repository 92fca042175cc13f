/*
 * Top bar with images on the left and in the middle and a text button on the right, read from
 * TopNav attributes 2, 4 and 6. Unlike the other text-button bars, this right region uses fixed
 * width with no extra padding.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_Img_Img_Text extends AbstractNavLMR
{
	private int leftImgResId = -1;
	private int middleImgResId = -1;
	private String rightText = "";

	public NavLMR_Img_Img_Text(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopNav);
		// TopNav attribute indices
		middleImgResId = typedArray.getResourceId(4, -1);
		leftImgResId = typedArray.getResourceId(2, -1);
		rightText = typedArray.getString(6);
		typedArray.recycle();

		this.layoutRight.setLayoutParams(RightLayoutParamsFixWidth);

		WidgetBuilder.BuildImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildMiddleImg(layoutMiddle, middleImgResId);
		WidgetBuilder.BuildTextBtn(layoutRight, rightText);
	}
}
