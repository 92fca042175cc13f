/*
 * FrameLayout whose first child is a status header added in the constructor and whose last child
 * is the content from the layout. A downward drag that starts with the content at its top is
 * intercepted, moves the content down by half the finger's travel and updates the header text.
 * Releasing past refreshDistance switches to refreshing and calls the listener; the caller ends it
 * with setRefreshing(false).
 */
package com.elrilor.xxgy.controls.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：内容（布局中的子控件）已在顶部时向下拉，松开后超过一定距离即通知刷新
 */
public class PullToRefreshView extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener = null;
	private TextView header;
	private int touchSlop;
	private float refreshDistance;
	private float downY = 0;
	private boolean isDragging = false;
	private boolean isRefreshing = false;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Pull distance is half the finger's travel, so at density 2 a refresh needs 120 px of
		// pull, or 240 px of finger movement.
		refreshDistance = 60 * context.getResources().getDisplayMetrics().density;

		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, (int) (refreshDistance / 3), 0, 0);
		header.setVisibility(View.GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/**
	 * 设置刷新状态；false时收起下拉
	 */
	public void setRefreshing(boolean refreshing) {
		isRefreshing = refreshing;
		if (refreshing) {
			header.setText("正在刷新…");
			header.setVisibility(View.VISIBLE);
		} else {
			setPullDistance(0);
		}
	}

	private View getContent() {
		// The header is child 0, so content exists only when another child has been added after
		// it.
		return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
	}

	private void setPullDistance(float distance) {
		View content = getContent();
		if (content != null) {
			content.setTranslationY(distance);
		}
		// setRefreshing(false) clears isRefreshing before calling here, so the header is hidden;
		// while refreshing, its text and visibility are left alone.
		if (distance <= 0 && !isRefreshing) {
			header.setVisibility(View.GONE);
		} else if (!isRefreshing) {
			header.setVisibility(View.VISIBLE);
			header.setText(distance >= refreshDistance ? "松开刷新" : "下拉刷新");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View content = getContent();
		if (content == null || isRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only when the finger moves down past touchSlop and the content cannot
			// scroll further up, so the content's own scrolling is left alone.
			if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
				isDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			break;
		}
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging) {
			return super.onTouchEvent(ev);
		}
		// Never negative: moving 150 px down gives 75; a move is also capped at twice
		// refreshDistance.
		float distance = Math.max(0, (ev.getY() - downY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setPullDistance(Math.min(distance, refreshDistance * 2));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			if (ev.getAction() == MotionEvent.ACTION_UP && distance >= refreshDistance
					&& onRefreshListener != null) {
				setRefreshing(true);
				onRefreshListener.onRefresh();
			} else {
				setPullDistance(0);
			}
			break;
		}
		return true;
	}
}
