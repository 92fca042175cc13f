/*
 * Top bar whose only constructor takes its values from the TopNav attributes. It shows an image on
 * the left, a middle image paired with the title through BuildImgAndTextH, and a right image
 * paired with text through BuildImgAndTextV.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import com.elrilor.xxgy.R;

public class NavLMR_Img_TextAndImg_ImgAndText extends AbstractNavLMR {

	public NavLMR_Img_TextAndImg_ImgAndText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		title = a.getString(0);
		
		leftImgResId = a.getResourceId(
				2, -1);
		
		middleImgResId = a.getResourceId(
				4, -1);
		
		rightImgResId = a.getResourceId(
				5, -1);
		
		rightText = a
				.getString(6);
		
		// All five values are already copied into fields, so the builders below never touch the
		// recycled array.
		a.recycle();

		// The right container is made wrap-width, centred and padded on its right by
		// navRightPadding before its widget is added.
		layoutRight.setLayoutParams(RightLayoutParamsWrapWidth);
		layoutRight.setGravity(Gravity.CENTER);
		layoutRight.setPadding(0, 0, navRightPadding, 0);
		
		WidgetBuilder.BuildImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildImgAndTextH(layoutMiddle, middleImgResId, title);
		WidgetBuilder.BuildImgAndTextV(layoutRight, rightImgResId, rightText);
	}

	private String title = "";
	private int leftImgResId = -1;
	private int middleImgResId = -1;
	private int rightImgResId = -1;
	private String rightText = "";
}
