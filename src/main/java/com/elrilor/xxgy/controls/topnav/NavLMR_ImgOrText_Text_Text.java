/*
 * Top bar whose left region is built from both an image id and a text, with a text title in the
 * middle and a text button on the right. It reads TopNav attributes 2, 3, 0 and 6. The right
 * region wraps its content and is padded on its right end.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_ImgOrText_Text_Text extends AbstractNavLMR
{
	private String title = "";
	private String leftText = "";
	private int leftImgResId = -1;
	private String rightText = "";

	public NavLMR_ImgOrText_Text_Text(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopNav);

		// TopNav attribute indices
		title = typedArray.getString(0);

		leftText = typedArray.getString(3);
		leftImgResId = typedArray.getResourceId(2, -1);

		rightText = typedArray.getString(6);

		typedArray.recycle();

		this.layoutRight.setLayoutParams(RightLayoutParamsWrapWidth);
		this.layoutRight.setPadding(0, 0, navRightPadding, 0);

		WidgetBuilder.BuildImgOrText(layoutLeft, leftImgResId, leftText);
		WidgetBuilder.BuildText(layoutMiddle, title);
		WidgetBuilder.BuildTextBtn(layoutRight, rightText);
	}
}
