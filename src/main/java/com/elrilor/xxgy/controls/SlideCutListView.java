/*
 * ListView whose data rows can be dragged sideways and reported for removal. dispatchTouchEvent
 * records the down point and the row under it for each gesture. checkSlide marks the start of a
 * mostly horizontal move, after which the list intercepts, cancels its own press handling and
 * moves the row with the finger. On release the row snaps back, and the listener is called if the
 * drag went past half the width.
 */
package com.elrilor.xxgy.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 可左右滑动删除列表项的ListView：项被滑过一半宽度松开后，通知RemoveListener
 */
public class SlideCutListView extends ListView {

	/** 滑动删除的方向 */
	public enum RemoveDirection {
		RIGHT, LEFT
	}

	public interface RemoveListener {
		void removeItem(RemoveDirection direction, int position);
	}

	private RemoveListener removeListener = null;
	private int touchSlop;
	private float downX;
	private float downY;
	private int slidePosition = AdapterView.INVALID_POSITION;
	private View itemView = null;
	private boolean isSlide = false;

	public SlideCutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			isSlide = false;
			// The hit test runs in dispatchTouchEvent so it happens before interception or any
			// child sees the down.
			slidePosition = pointToPosition((int) downX, (int) downY);
			// 只有数据项可以滑动，头部、底部视图除外
			if (slidePosition < getHeaderViewsCount()
					|| slidePosition >= getCount() - getFooterViewsCount()) {
				// INVALID_POSITION is -1, which is below any header count, so a down on no row
				// also clears itemView.
				itemView = null;
			} else {
				// getChildAt counts visible children only: position 12 with 10 as the first
				// visible row is child 2.
				itemView = getChildAt(slidePosition - getFirstVisiblePosition());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 横向滑动超过阈值时开始滑动列表项 */
	private boolean checkSlide(MotionEvent ev) {
		if (!isSlide && itemView != null && ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > touchSlop
				&& Math.abs(ev.getY() - downY) < touchSlop) {
			isSlide = true;
		}
		return isSlide;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (checkSlide(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean wasSlide = isSlide;
		if (checkSlide(ev)) {
			if (!wasSlide) {
				// 取消列表自身的点击、长按
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			float distance = ev.getX() - downX;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				itemView.setTranslationX(distance);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isSlide = false;
				itemView.setTranslationX(0);
				itemView = null;
				if (ev.getAction() == MotionEvent.ACTION_UP
						&& Math.abs(distance) > getWidth() / 2 && removeListener != null) {
					removeListener.removeItem(distance > 0 ? RemoveDirection.RIGHT
							: RemoveDirection.LEFT, slidePosition);
				}
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
