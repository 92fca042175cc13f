/*
 * Top bar with only a left image, read from TopNav attribute 2. The middle and right regions stay
 * empty.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_Img_Null_Null extends AbstractNavLMR
{
	private int leftImgResId = -1;

	public NavLMR_Img_Null_Null(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopNav);
		// TopNav attribute index
		leftImgResId = typedArray.getResourceId(2, -1);
		typedArray.recycle();

		WidgetBuilder.BuildImg(layoutLeft, leftImgResId);

	}
}
