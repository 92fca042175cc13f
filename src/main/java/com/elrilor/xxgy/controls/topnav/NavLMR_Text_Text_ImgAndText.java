/*
 * Top bar whose only constructor reads the title, left text, right image and right text from
 * TopNav. It builds plain left text, the middle title and a right image-with-text through
 * BuildImgAndTextV, the last in a centred, wrap-width container padded by navRightPadding.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import com.elrilor.xxgy.R;

public class NavLMR_Text_Text_ImgAndText extends AbstractNavLMR {

	public NavLMR_Text_Text_ImgAndText(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		title = a.getString(0);

		leftText = a.getString(3);

		rightImgResId = a.getResourceId(5, -1);
		rightText = a.getString(6);

		a.recycle();

		layoutRight.setLayoutParams(RightLayoutParamsWrapWidth);
		layoutRight.setGravity(Gravity.CENTER);
		layoutRight.setPadding(0, 0, navRightPadding, 0);

		// The left text goes through BuildText, the same builder used for the title, so the left
		// side is static text rather than a button.
		WidgetBuilder.BuildText(layoutLeft, leftText);
		WidgetBuilder.BuildText(layoutMiddle, title);
		WidgetBuilder.BuildImgAndTextV(layoutRight, rightImgResId, rightText);
	}

	private String title = "";
	private String leftText = "";
	private int rightImgResId = -1;
	private String rightText = "";
}
