/*
 * Custom-drawn on/off switch that toggles on click and tells the listener the new state (1 on, 0
 * off); setStatus changes the state from code without telling it. onDraw paints a rounded track
 * coloured by state, with a white knob on the right when on and on the left when off.
 */
package com.elrilor.xxgy.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elrilor.xxgy.R;

/**
 * 开关控件：点击切换开、关，并通知OnSwitchChangedListener（1开，0关）
 */
public class SlideSwitch extends View implements View.OnClickListener {

	private static final int SWITCH_OFF = 0;
	private static final int SWITCH_ON = 1;

	public interface OnSwitchChangedListener {
		void onSwitchChanged(SlideSwitch slideSwitch, int status);
	}

	private OnSwitchChangedListener onSwitchChangedListener = null;
	private int status = SWITCH_OFF;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private int defaultWidth;
	private int defaultHeight;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		defaultWidth = (int) (50 * density);
		defaultHeight = (int) (28 * density);
		setOnClickListener(this);
	}

	/**
	 * 设置开关状态，不通知监听
	 */
	public void setStatus(boolean isOn) {
		status = isOn ? SWITCH_ON : SWITCH_OFF;
		invalidate();
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		this.onSwitchChangedListener = listener;
	}

	@Override
	public void onClick(View v) {
		status = status == SWITCH_ON ? SWITCH_OFF : SWITCH_ON;
		invalidate();
		if (onSwitchChangedListener != null) {
			onSwitchChangedListener.onSwitchChanged(this, status);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps the 50×28 dp default (100×56 px at density 2) unless the spec is exact
		// or smaller.
		setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec),
				resolveSize(defaultHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// A radius of half the height makes the track's ends semicircles; the knob is 2 px
		// smaller, leaving a ring of track colour around it.
		float radius = h / 2;
		// 底色
		paint.setColor(getResources().getColor(
				status == SWITCH_ON ? R.color.main_color : R.color.button_color_gray));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 滑块
		paint.setColor(getResources().getColor(R.color.color_white));
		float cx = status == SWITCH_ON ? w - radius : radius;
		canvas.drawCircle(cx, radius, radius - 2, paint);
	}
}
