/*
 * Top bar with nothing placed on the left: layoutLeft is never touched. Its only constructor reads
 * the title, the right image and the right text from TopNav. It builds the middle title and a
 * right image-with-text through BuildImgAndTextV in a centred, wrap-width, right-padded container.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import com.elrilor.xxgy.R;

public class NavLMR_Null_Text_ImgAndText extends AbstractNavLMR{

	public NavLMR_Null_Text_ImgAndText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		title = a.getString(0);
		
		rightImgResId = a.getResourceId(
				5, -1);
		rightText = a
				.getString(6);
		
		a.recycle();

		layoutRight.setLayoutParams(RightLayoutParamsWrapWidth);
		layoutRight.setGravity(Gravity.CENTER);
		// Padding and gravity are set before the widget is built into the container.
		layoutRight.setPadding(0, 0, navRightPadding, 0);
		
		WidgetBuilder.BuildText(layoutMiddle, title);
		WidgetBuilder.BuildImgAndTextV(layoutRight, rightImgResId, rightText);
	}

	private String title = "";
	private int rightImgResId = -1;
	private String rightText = "";
}
