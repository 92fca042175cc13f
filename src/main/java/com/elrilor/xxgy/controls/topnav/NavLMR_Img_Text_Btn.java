/*
 * Top bar whose only constructor reads TopNav attributes and builds a left image and a middle
 * title. On the right it places a button captioned from index 6, built with BuildBtn.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_Img_Text_Btn extends AbstractNavLMR {
	public NavLMR_Img_Text_Btn(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		title = a.getString(0);

		leftImgResId = a.getResourceId(2, -1);

		rightText = a.getString(6);

		// All three values are held in fields by now, so it is safe to recycle the array here.
		a.recycle();
		
		layoutRight.setLayoutParams(RightLayoutParamsWrapWidth);
		layoutRight.setPadding(0, 0, navRightPadding, 0);

		WidgetBuilder.BuildImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildText(layoutMiddle, title);
		WidgetBuilder.BuildBtn(layoutRight, rightText);
	}

	private String title = "";
	private int leftImgResId = -1;
	private String rightText = "";
}
