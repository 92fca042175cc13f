/*
 * Top bar that reads its contents from the TopNav styled attributes and fills three inherited
 * containers: an image on the left, a search widget in the middle and a text button on the right.
 * Only the two-argument constructor does this; the other two just delegate to AbstractNavLMR, and
 * nothing is built through them.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_Img_Search_Text extends AbstractNavLMR {

	public NavLMR_Img_Search_Text(Context context) {
		super(context);
	}

	public NavLMR_Img_Search_Text(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		// getResourceId returns -1 when index 2 is unset, which is the same as the field's initial
		// value.
		leftImgResId = a.getResourceId(
				2, -1);

		middleText = a
				.getString(0);

		rightText = a.getString(6);

		layoutRight.setLayoutParams(RightLayoutParamsFixLargeWidth);
		layoutRight.setPadding(0, 0, navRightPadding, 0);

		// Every read from the array happens before this call, because a recycled TypedArray must
		// not be read again.
		a.recycle();

		WidgetBuilder.BuildImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildMiddleSearch(layoutMiddle, middleText);
		WidgetBuilder.BuildTextBtn(layoutRight, rightText);
	}

	public NavLMR_Img_Search_Text(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private int leftImgResId = -1;
	private String middleText = "";
	private String rightText = "";
}
