/*
 * Top bar whose only constructor reads the title, the left image and the right image from TopNav.
 * It builds a left image, a middle title and, on the right, an image passed to
 * BuildImgAndWhiteMsg.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_Img_Text_Img extends AbstractNavLMR {

	public NavLMR_Img_Text_Img(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		title = a.getString(0);

		leftImgResId = a.getResourceId(
				2, -1);
		
		rightImgResId = a.getResourceId(
				5, -1);
		
		a.recycle();

		// The right container takes fixed-width params and keeps its existing padding, since no
		// setPadding call follows.
		layoutRight.setLayoutParams(RightLayoutParamsFixWidth);

		WidgetBuilder.BuildImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildText(layoutMiddle, title);
		WidgetBuilder.BuildImgAndWhiteMsg(layoutRight, rightImgResId);
	}

	private String title = "";
	private int leftImgResId = -1;
	private int rightImgResId = -1;
}
