/*
 * Top bar whose two-argument constructor reads the title, a left image and text, a right image and
 * a value at index 1 from TopNav. It builds a left text-and-image, the middle title and a right
 * image through BuildImgAndWhiteMsg. The other constructors only delegate to AbstractNavLMR.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_TextAndImg_Text_Img extends AbstractNavLMR{

	public NavLMR_TextAndImg_Text_Img(Context context) {
		super(context);
	}
	
	public NavLMR_TextAndImg_Text_Img(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		title = a.getString(0);
		
		leftImgResId = a.getResourceId(
				2, -1);
		leftText = a
				.getString(3);
		
		rightImgResId = a.getResourceId(
				5, -1);
		
		// The layout setup sits between reads; this works because it does not use the array and
		// recycle still comes after the last read.
		layoutRight.setLayoutParams(RightLayoutParamsWrapWidth);
		layoutRight.setPadding(0, 0, navRightPadding, 0);
		
		// Index 1 falls back to -1 when unset, and it must be read before the recycle below.
		bgImgResId = a.getResourceId(
				1, -1);
		
		a.recycle();

		WidgetBuilder.BuildLeftTextAndImg(layoutLeft, leftImgResId, leftText);
		WidgetBuilder.BuildText(layoutMiddle, title);
		WidgetBuilder.BuildImgAndWhiteMsg(layoutRight, rightImgResId);
	}
	
	public NavLMR_TextAndImg_Text_Img(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private String title = "";
	private int bgImgResId = -1;
	private int leftImgResId = -1;
	private String leftText = "";
	private int rightImgResId = -1;
}
