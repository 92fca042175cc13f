// Stand-in for CircleFlowIndicator (org.taptwo.android.widget), written for this project: a View
// that draws one dot per page of its ViewFlow, the current page filled white.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int current = 0;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	/**
	 * XML attributes are ignored, so the colors and radius are fixed, while the library reads
	 * activeColor, inactiveColor and radius from them.
	 */
	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.argb(0x88, 0xCC, 0xCC, 0xCC));
	}

	void setViewFlow(ViewFlow flow) {
		viewFlow = flow;
		requestLayout();
		invalidate();
	}

	/**
	 * The filled dot jumps on each switch, while the library's indicator also slides it as the
	 * flow scrolls.
	 */
	void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getPageCount();
	}

	private float radius() {
		return 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float r = radius();
		int w = (int) (count() * 4 * r) + getPaddingLeft() + getPaddingRight();
		int h = (int) (2 * r) + 1 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		if (count <= 0) {
			return;
		}
		float r = radius();
		float step = 4 * r;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		int active = current % count;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + step * i + step / 2, cy, r, i == active ? activePaint : inactivePaint);
		}
	}
}
