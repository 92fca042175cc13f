/*
 * A row of text tabs for a ViewPager, scrolling sideways when the tabs don't fit. setViewPager
 * builds one TextView per adapter page from getPageTitle and moves the page listener onto the new
 * pager. That listener keeps currentPosition and currentOffset in step with paging.
 * updateTabStyles colours the selected title, and onDraw paints an underline that slides toward
 * the next tab as the offset grows.
 */
package com.elrilor.xxgy.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;

/**
 * ViewPager的标题栏：每页一个标题（取自适配器的getPageTitle），
 * 点击标题切换页面，当前页标题下画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * The page being scrolled from, and the fraction of the way to the next page (0 up to, but not
	 * including, 1); onDraw places the indicator from these two values.
	 */
	private int currentPosition = 0;
	private float currentOffset = 0f;
	private Paint indicatorPaint = new Paint();
	private int indicatorHeight;
	private int tabPadding;
	private int colorNormal;
	private int colorSelected;

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			currentOffset = 0f;
			updateTabStyles();
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Centres the selected tab: a tab at left 400 that is 100 px wide, in a 300 px
				// strip, scrolls to 400 − 100 = 300.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
			invalidate();
		}
	};

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport stretches the row to the strip's width so weight-1 tabs share spare
		// space. setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, where
		// the indicator is painted.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);

		float density = context.getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (2 * density);
		tabPadding = (int) (12 * density);
		colorNormal = context.getResources().getColor(R.color.font_color_black);
		colorSelected = context.getResources().getColor(R.color.main_color);
		indicatorPaint.setColor(colorSelected);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
	}

	/**
	 * 绑定ViewPager；适配器内容变化后再次调用即可重建标题
	 */
	public void setViewPager(ViewPager pager) {
		// Detaches the listener from any earlier pager, so repeated calls leave it attached to
		// only one pager.
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);

		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager with no adapter yields no tabs, and onDraw then returns early because there is
		// no child at the current position.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		currentPosition = pager.getCurrentItem();
		currentOffset = 0f;
		updateTabStyles();
		invalidate();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == currentPosition ? colorSelected : colorNormal);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = tabsContainer.getChildAt(currentPosition);
		if (current == null)
			return;
		float left = current.getLeft();
		float right = current.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Between pages both edges move in a straight line: current tab 0–100, next tab 100–180
		// and offset 0.5 give 50–140.
		if (currentOffset > 0f && next != null) {
			left = left + (next.getLeft() - left) * currentOffset;
			right = right + (next.getRight() - right) * currentOffset;
		}
		int height = getHeight();
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
