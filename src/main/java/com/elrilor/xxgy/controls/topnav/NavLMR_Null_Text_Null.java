/*
 * Top bar that shows only a middle title, read from TopNav index 0. Neither the left nor the right
 * container gets a widget here.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

public class NavLMR_Null_Text_Null extends AbstractNavLMR {

	/**
	 * Only the attribute constructor builds the title, so a bar made with this or the
	 * three-argument constructor shows nothing from this class.
	 */
	public NavLMR_Null_Text_Null(Context context) {
		super(context);
	}

	public NavLMR_Null_Text_Null(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopNav);

		title = a.getString(0);

		a.recycle();

		WidgetBuilder.BuildText(layoutMiddle, title);
	}

	public NavLMR_Null_Text_Null(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private String title = "";
}
