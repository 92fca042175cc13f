/*
 * When the adapter is a SectionIndexer with at least one section, draws the section labels down a
 * strip at the right edge and turns touches in that strip into jumps to the matching section.
 * getSections gates all of this, so with any other adapter the view acts as a plain ListView.
 * onInterceptTouchEvent claims downs inside the strip, and onTouchEvent keeps isIndexing set from
 * down until up or cancel.
 */
package com.elrilor.xxgy.controls.IndexableList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 带右侧索引条的ListView：适配器实现SectionIndexer时，在右侧画出各分组字母，
 * 点击或滑过字母时跳到该分组
 */
public class IndexableListView extends ListView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float barWidth;
	private boolean isIndexing = false;

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		barWidth = 24 * density;
		paint.setColor(Color.GRAY);
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	private Object[] getSections() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof SectionIndexer) {
			Object[] sections = ((SectionIndexer) adapter).getSections();
			if (sections != null && sections.length > 0)
				return sections;
		}
		return null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Object[] sections = getSections();
		if (sections == null)
			return;
		// The height is split evenly: 800 px and 20 sections give 40 px per label, and subtracting
		// ascent and descent centres the text in its slot.
		float itemHeight = (float) getHeight() / sections.length;
		float x = getWidth() - barWidth / 2;
		for (int i = 0; i < sections.length; i++) {
			float y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(String.valueOf(sections[i]), x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Object[] sections = getSections();
		if (sections != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (ev.getX() < getWidth() - barWidth)
					break;
				// No break here: a down inside the strip falls through to the move case, so the
				// list jumps at once.
				isIndexing = true;
			case MotionEvent.ACTION_MOVE:
				if (isIndexing) {
					// Maps y to a section, e.g. y 410 of 800 px with 20 sections gives 10; the
					// clamp keeps drags above or below the view in range.
					int section = (int) (ev.getY() * sections.length / getHeight());
					section = Math.max(0, Math.min(sections.length - 1, section));
					setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isIndexing) {
					isIndexing = false;
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getSections() != null && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() >= getWidth() - barWidth)
			return true;
		return super.onInterceptTouchEvent(ev);
	}
}
