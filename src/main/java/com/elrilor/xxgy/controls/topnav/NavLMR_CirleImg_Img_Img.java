/*
 * Top bar with a circular image on the left, an image in the middle and an image on the right.
 * Their resource ids come from TopNav attributes 2, 4 and 5, and each defaults to -1 when the
 * attribute is unset. The right region uses fixed width.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_CirleImg_Img_Img extends AbstractNavLMR
{
	private int leftImgResId = -1;
	private int middleImgResId = -1;
	private int rightImgResId = -1;

	public NavLMR_CirleImg_Img_Img(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopNav);
		// TopNav attribute indices
		middleImgResId = typedArray.getResourceId(4, -1);
		leftImgResId = typedArray.getResourceId(2, -1);
		rightImgResId = typedArray.getResourceId(5, -1);
		// Recycled once all three ids are read. The TypedArray must not be used after this call.
		typedArray.recycle();

		this.layoutRight.setLayoutParams(RightLayoutParamsFixWidth);

		WidgetBuilder.BuildCirleImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildMiddleImg(layoutMiddle, middleImgResId);
		WidgetBuilder.BuildImg(layoutRight, rightImgResId);
	}
}
