// Stand-in for ViewFlow (org.taptwo.android.widget, the project's modified fork), written for this
// project: only the members the app calls. A horizontal pager that shows the adapter's view at the
// selection; a swipe shows the next or previous one, and the auto-flow timer shows the next one
// every timeSpan ms (a Handler on the main Looper, stopped when the view leaves its window).
// setmSideBuffer gives the real page count, which the indicator shows as dots.
package org.taptwo.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Adapter mAdapter;
	private CircleFlowIndicator mIndicator;
	private int mCurrent = 0;
	private int mSideBuffer = 0;
	private long mTimeSpan = 3000;
	private float mDownX = -1;

	private final Runnable flip = new Runnable() {
		@Override
		public void run() {
			if (mAdapter != null && mAdapter.getCount() > 0) {
				setSelection(mCurrent + 1 < mAdapter.getCount() ? mCurrent + 1 : 0);
			}
			handler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		removeAllViewsInLayout();
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() <= 0) {
			return;
		}
		mCurrent = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		View old = getSelectedView();
		// Only the selected page is kept as a child, while the library's ViewFlow also keeps
		// side-buffer views on each side for scrolling.
		View view = mAdapter.getView(mCurrent, old, this);
		if (view != old) {
			removeAllViewsInLayout();
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(view, 0, lp, true);
		}
		requestLayout();
		invalidate();
		if (mIndicator != null) {
			mIndicator.onSwitched(view, mCurrent);
		}
	}

	public int getSelectedItemPosition() {
		return mCurrent;
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		if (mIndicator != null) {
			mIndicator.requestLayout();
		}
	}

	int getPageCount() {
		if (mSideBuffer > 0) {
			return mSideBuffer;
		}
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		handler.removeCallbacks(flip);
		handler.postDelayed(flip, mTimeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(flip);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownX >= 0) {
			return Math.abs(ev.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (mDownX >= 0 && mAdapter != null) {
				float dx = ev.getX() - mDownX;
				// Pages change at once on release past a fifth of the width, while the library's
				// ViewFlow moves with the finger, weighs fling speed and animates the snap.
				if (dx < -getWidth() / 5f && mCurrent + 1 < mAdapter.getCount()) {
					setSelection(mCurrent + 1);
				} else if (dx > getWidth() / 5f && mCurrent > 0) {
					setSelection(mCurrent - 1);
				}
			}
			mDownX = -1;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDownX = -1;
			return true;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0;
		int h = 0;
		View child = getSelectedView();
		if (child != null) {
			int hp = getPaddingLeft() + getPaddingRight();
			int vp = getPaddingTop() + getPaddingBottom();
			child.measure(getChildMeasureSpec(widthMeasureSpec, hp, ViewGroup.LayoutParams.MATCH_PARENT),
					getChildMeasureSpec(heightMeasureSpec, vp, child.getLayoutParams().height));
			w = child.getMeasuredWidth() + hp;
			h = child.getMeasuredHeight() + vp;
		}
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View child = getSelectedView();
		if (child != null) {
			child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
		}
	}
}
