/*
 * Top bar whose only constructor reads the title, the left and right images and the right text
 * from TopNav, then recycles the array. It centres and pads the right container and fills it
 * through BuildImgAndTextV, with a left image and a middle title beside it.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import com.elrilor.xxgy.R;

public class NavLMR_Img_Text_ImgAndText extends AbstractNavLMR{
	
	public NavLMR_Img_Text_ImgAndText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		title = a.getString(0);
		
		leftImgResId = a.getResourceId(
				2, -1);
		rightImgResId = a.getResourceId(
				5, -1);
		// getString returns null when index 6 is absent, so this replaces the field's empty-string
		// initial value.
		rightText = a
				.getString(6);
		
		a.recycle();

		// Width, gravity and padding are all applied before BuildImgAndTextV adds the widget to
		// this container.
		layoutRight.setLayoutParams(RightLayoutParamsWrapWidth);
		layoutRight.setGravity(Gravity.CENTER);
		layoutRight.setPadding(0, 0, navRightPadding, 0);
		
		WidgetBuilder.BuildImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildText(layoutMiddle, title);
		WidgetBuilder.BuildImgAndTextV(layoutRight, rightImgResId, rightText);
	}

	private String title = "";
	private int leftImgResId = -1;
	private int rightImgResId = -1;
	private String rightText = "";
}
