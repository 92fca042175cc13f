/*
 * Top bar with plain images on the left, in the middle and on the right, read from TopNav
 * attributes 2, 4 and 5. Each id defaults to -1 when unset. Before its image is built, the right
 * region is given fixed-width params.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_Img_Img_Img extends AbstractNavLMR
{
	private int leftImgResId = -1;
	private int middleImgResId = -1;
	private int rightImgResId = -1;

	public NavLMR_Img_Img_Img(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopNav);
		// TopNav attribute indices
		middleImgResId = typedArray.getResourceId(4, -1);
		leftImgResId = typedArray.getResourceId(2, -1);
		rightImgResId = typedArray.getResourceId(5, -1);
		typedArray.recycle();

		this.layoutRight.setLayoutParams(RightLayoutParamsFixWidth);
		WidgetBuilder.BuildImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildMiddleImg(layoutMiddle, middleImgResId);
		WidgetBuilder.BuildImg(layoutRight, rightImgResId);
	}
}
