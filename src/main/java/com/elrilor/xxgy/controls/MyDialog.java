/*
 * Custom confirm dialog built in code each time it is shown: a full-screen translucent PopupWindow
 * centres a rounded box holding either a text message or a caller's view above a row of Cancel and
 * OK buttons. Constructors pick the content kind and call init for context, callback and default
 * button texts; setters may then replace the texts, and show assembles the views and displays
 * them. Each button dismisses the popup first and then reports the choice through DialogCallBack,
 * if one was given.
 */
package com.elrilor.xxgy.controls;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.utils.SizeUtil;

//自定义样式的消息框
public class MyDialog
{
	// 显示类别：文本
	private final static int SHOW_TYPE_TEXT = 1;
	// 显示类别：View
	private final static int SHOW_TYPE_VIEW = 2;
	//弹出内容类别
	private int showType = 0;

	// 上下文
	private Context context = null;
	// 弹出内容：文本~
	private String contentText = "";
	// 弹出内容：View
	private View contentView = null;
	// 取消按钮文本
	private String btnCancelText = "";
	// 确认按钮文本
	private String btnOKText = "";
	// 按钮字号
	private int btnFontSize = 16;
	// 回调函数接口引用
	private DialogCallBack callback = null;

	public MyDialog(Context context, View contentView, DialogCallBack callback)
	{
		init(context, callback);

		this.contentView = contentView;

		// showType decides which content branch runs in show; only the two constructors set it, to
		// 1 or 2.
		showType = SHOW_TYPE_VIEW;
	}

	public MyDialog(Context context, String contentText, DialogCallBack callback)
	{
		init(context, callback);

		this.contentText = contentText;

		showType = SHOW_TYPE_TEXT;
	}

	/**
	 * Both setters take effect only if called before show, which copies the texts into the
	 * buttons.
	 */
	public void setBtnCancelText(String btnCancelText)
	{
		this.btnCancelText = btnCancelText;
	}

	public void setBtnOKText(String btnOKText)
	{
		this.btnOKText = btnOKText;
	}

	/**
	 * Runs first in both constructors, so the resource defaults are in place before any setter
	 * replaces them; context must be non-null because resources are read here.
	 */
	private void init(Context context, DialogCallBack callback)
	{
		this.context = context;
		this.callback = callback;

		// 使用默认文本
		btnCancelText = this.context.getResources().getString(R.string.general_dialog_btn_cancel);
		btnOKText = this.context.getResources().getString(R.string.general_dialog_btn_ok);
	}

	public void show(View parent)
	{
		// 背景
		LinearLayout layoutBackground = new LinearLayout(context);

		LinearLayout.LayoutParams paramsBackground = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);

		layoutBackground.setLayoutParams(paramsBackground);
		layoutBackground.setGravity(Gravity.CENTER);
		layoutBackground.setBackgroundResource(R.color.background_color_black_transparent);

		// 弹出框外层布局
		LinearLayout layoutMain = new LinearLayout(context);

		// The box is 80% of Global.ScreenPixels.W: on a 1080 px wide screen it is (int)(1080 *
		// 0.80) = 864 px.
		LinearLayout.LayoutParams paramsLayoutMain = new LinearLayout.LayoutParams(
			(int) (Global.ScreenPixels.W * 0.80),
			LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutMain.setLayoutParams(paramsLayoutMain);
		layoutMain.setOrientation(LinearLayout.VERTICAL);
		layoutMain.setGravity(Gravity.CENTER);
		layoutMain.setBackgroundResource(R.drawable.shape_frame_fillet_s_gray);
		layoutMain.setPadding(5, 0, 5, SizeUtil.dip2px(context, 3));

		// 内容块
		LinearLayout layoutContent = new LinearLayout(context);

		LinearLayout.LayoutParams paramsLayoutContent = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutContent.setLayoutParams(paramsLayoutContent);
		layoutContent.setPadding(0, SizeUtil.dip2px(context, 16), 0, SizeUtil.dip2px(context, 24));
		layoutContent.setGravity(Gravity.CENTER);

		// 根据showType的类别，设计界面内容
		if (showType == SHOW_TYPE_TEXT)
		{
			TextView tvContent = new TextView(context);
			tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
			tvContent.setTextColor(context.getResources().getColor(R.color.font_color_black));
			tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tvContent.setText(contentText);

			layoutContent.addView(tvContent);
		}
		else if (showType == SHOW_TYPE_VIEW)
		{
			// addView requires contentView to have no parent, so the view cannot be placed while
			// it is still attached elsewhere.
			layoutContent.addView(contentView);
		}

		// 消息框
		final PopupWindow pop = new PopupWindow(layoutBackground,
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
		// Only the two buttons call the callback; any other dismissal of the window reaches
		// neither onResultOK nor onResultCancel.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());

		// 按钮层
		LinearLayout layoutBtn = new LinearLayout(context);

		LinearLayout.LayoutParams paramsLayoutBtn = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			context.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height));
		// The gray row background shows through the 1 px top padding, these side margins and
		// Cancel's 1 px right margin as thin divider lines.
		paramsLayoutBtn.setMargins(1, 0, 1, 0);

		layoutBtn.setPadding(0, 1, 0, 0);
		layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
		layoutBtn.setLayoutParams(paramsLayoutBtn);
		layoutBtn.setBackgroundResource(R.color.background_color_gray);

		// 左按钮
		Button btnCancel = new Button(context);

		// Zero width with weight 1 on each button splits the row into two equal halves.
		LinearLayout.LayoutParams paramsBtnLeft = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.FILL_PARENT, 1);
		btnCancel.setBackgroundResource(R.color.background_color_white);
		paramsBtnLeft.setMargins(0, 0, 1, 0);

		btnCancel.setLayoutParams(paramsBtnLeft);
		btnCancel.setText(btnCancelText);
		btnCancel.setTextColor(context.getResources().getColor(R.color.font_color_red));
		btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnFontSize);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pop.dismiss();

				if (callback != null)
				{
					callback.onResultCancel();
				}
			}
		});

		// 右按钮
		Button btnOK = new Button(context);

		LinearLayout.LayoutParams paramsBtnRight = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.FILL_PARENT, 1);
		btnOK.setBackgroundResource(R.color.background_color_white);

		btnOK.setLayoutParams(paramsBtnRight);
		btnOK.setText(btnOKText);
		btnOK.setTextColor(context.getResources().getColor(R.color.font_color_red));
		btnOK.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnFontSize);
		btnOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same order as Cancel: dismiss first, then onResultOK, which ConfirmExitApp uses
				// to finish its activity.
				pop.dismiss();

				if (callback != null)
				{
					callback.onResultOK();
				}
			}
		});

		// 最终组装
		layoutBtn.addView(btnCancel);
		// OK is added after Cancel, so it sits on the right.
		layoutBtn.addView(btnOK);

		layoutMain.addView(layoutContent);
		layoutMain.addView(layoutBtn);

		layoutBackground.addView(layoutMain);

		// 显示
		pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public interface DialogCallBack
	{
		void onResultOK();
		void onResultCancel();
	}
}
