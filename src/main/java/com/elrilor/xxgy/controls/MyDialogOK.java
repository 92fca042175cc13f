/*
 * Single-button variant of MyDialog: the same full-screen translucent PopupWindow centres a box
 * with a text message or a caller's view above one OK button. Constructors set the content kind
 * and call init for context, callback and the default OK text; setBtnOKText may replace it before
 * show builds and displays the views. Pressing OK dismisses the popup and then calls
 * DialogCallBack.onResultOK if a callback was given.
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

//自定义样式的消息框（只有OK按钮）
public class MyDialogOK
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
	// 确认按钮文本
	private String btnOKText = "";
	// 按钮字号
	private int btnFontSize = 16;
	// 回调函数接口引用
	private DialogCallBack callback = null;

	public MyDialogOK(Context context, View contentView, DialogCallBack callback)
	{
		init(context, callback);

		this.contentView = contentView;

		// showType picks the content branch in show; only the two constructors set it.
		showType = SHOW_TYPE_VIEW;
	}

	public MyDialogOK(Context context, String contentText, DialogCallBack callback)
	{
		init(context, callback);

		this.contentText = contentText;

		showType = SHOW_TYPE_TEXT;
	}

	/**
	 * Must be called before show, which copies the text into the button.
	 */
	public void setBtnOKText(String btnOKText)
	{
		this.btnOKText = btnOKText;
	}

	/**
	 * Called first by both constructors, so the resource default is loaded before any setBtnOKText
	 * override; context must be non-null because resources are read here.
	 */
	private void init(Context context, DialogCallBack callback)
	{
		this.context = context;
		this.callback = callback;

		// 使用默认文本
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

		// The box is 80% of Global.ScreenPixels.W: with a width of 720 px it is (int)(720 * 0.80)
		// = 576 px.
		LinearLayout.LayoutParams paramsLayoutMain = new LinearLayout.LayoutParams(
			(int) (Global.ScreenPixels.W * 0.80),
			LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutMain.setLayoutParams(paramsLayoutMain);
		layoutMain.setOrientation(LinearLayout.VERTICAL);
		layoutMain.setGravity(Gravity.CENTER);
		layoutMain.setBackgroundResource(R.drawable.shape_frame_fillet_s_gray);
		// Unlike MyDialog there is no side padding, so the button row spans the box's full inner
		// width.
		layoutMain.setPadding(0, 0, 0, SizeUtil.dip2px(context, 3));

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
			// contentView must not already have a parent, or addView throws IllegalStateException.
			layoutContent.addView(contentView);
		}

		// 消息框
		final PopupWindow pop = new PopupWindow(layoutBackground,
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
		// Only the OK button calls the callback; any other dismissal of the window does not.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());

		// 按钮层
		LinearLayout layoutBtn = new LinearLayout(context);

		LinearLayout.LayoutParams paramsLayoutBtn = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			context.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height));
		paramsLayoutBtn.setMargins(1, 0, 1, 0);

		layoutBtn.setPadding(0, 1, 0, 0);
		layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
		layoutBtn.setLayoutParams(paramsLayoutBtn);
		layoutBtn.setBackgroundResource(R.color.background_color_gray);

		// 按钮
		Button btnOK = new Button(context);

		// Weight 1 with zero width makes the single button fill the whole row.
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
				// The popup is dismissed before onResultOK runs.
				pop.dismiss();

				if (callback != null)
				{
					callback.onResultOK();
				}
			}
		});
		
		// 组装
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
	}
}
