/*
 * Builds a title-less dialog in code, with a spinner above one centred line of text; callers get
 * it from createDialog and change the text through setMessage.
 */
package com.elrilor.xxgy.activitys;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrilor.xxgy.R;

/**
 * 进度提示框：转圈加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	private TextView tvMsg = null;

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts 16 dp to pixels, so at density 1.5 there are 24 px of padding on every side.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));

		tvMsg = new TextView(context);
		tvMsg.setTextColor(context.getResources().getColor(R.color.font_color_black));
		tvMsg.setGravity(Gravity.CENTER);
		layout.addView(tvMsg);

		setContentView(layout);
		// A touch outside does not dismiss it; the back key still can, since setCancelable keeps
		// its default.
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public void setMessage(String message) {
		tvMsg.setText(message);
	}
}
