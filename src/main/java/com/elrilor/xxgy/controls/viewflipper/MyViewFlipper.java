/*
 * Plain ViewFlipper subclass with the code and layout-XML constructors.
 */
package com.elrilor.xxgy.controls.viewflipper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 可由MyViewFlipperIndicator显示页码的ViewFlipper
 */
public class MyViewFlipper extends ViewFlipper {

	public MyViewFlipper(Context context) {
		super(context);
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
