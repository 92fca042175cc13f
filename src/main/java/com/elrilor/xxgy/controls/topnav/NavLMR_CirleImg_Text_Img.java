/*
 * Top bar with a circular image on the left, a text title in the middle and an image on the right,
 * read from TopNav attributes 2, 0 and 5. An unset title makes getString return null, which
 * replaces the "" default. The right region uses fixed width.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_CirleImg_Text_Img extends AbstractNavLMR {
	private String title = "";
	private int leftImgResId = -1;
	private int rightImgResId = -1;

	public NavLMR_CirleImg_Text_Img(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);
		// TopNav attribute indices
		title = typedArray
				.getString(0);
		leftImgResId = typedArray.getResourceId(
				2, -1);
		rightImgResId = typedArray.getResourceId(
				5, -1);
		typedArray.recycle();

		this.layoutRight.setLayoutParams(RightLayoutParamsFixWidth);

		WidgetBuilder.BuildCirleImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildText(layoutMiddle, title);
		WidgetBuilder.BuildImg(layoutRight, rightImgResId);

	}

}
