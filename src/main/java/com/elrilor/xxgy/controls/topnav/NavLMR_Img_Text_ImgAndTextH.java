/*
 * Top bar whose only constructor reads the title, the left and right images and the right text
 * from TopNav, then recycles the array. It builds a left image and a middle title, and on the
 * right pairs the image with text through BuildImgAndTextH inside a centred, right-padded
 * container.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import com.elrilor.xxgy.R;

public class NavLMR_Img_Text_ImgAndTextH extends AbstractNavLMR{
	
	public NavLMR_Img_Text_ImgAndTextH(Context context, AttributeSet attrs) {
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

		// The container is sized and padded before BuildImgAndTextH adds the pair to it.
		layoutRight.setLayoutParams(RightLayoutParamsWrapWidth);
		layoutRight.setGravity(Gravity.CENTER);
		layoutRight.setPadding(0, 0, navRightPadding, 0);
		
		WidgetBuilder.BuildImg(layoutLeft, leftImgResId);
		WidgetBuilder.BuildText(layoutMiddle, title);
		WidgetBuilder.BuildImgAndTextH(layoutRight, rightImgResId, rightText);
	}

	private String title = "";
	private int leftImgResId = -1;
	private int rightImgResId = -1;
	private String rightText = "";
}
