/*
 * Shows swipeable guide pages with a row of page dots, and a start button that appears only on the
 * last page. onCreate moves each child of an inflated container into pageList, adds one dot per
 * page, then gives the ViewPager an adapter that hands out those same views. Page selection calls
 * OnViewChange, which recolours the dots and toggles the button. The TO_HOME extra, default true,
 * decides whether finishing records the guide as seen and continues startup through
 * GuideFunctions, or only closes the activity.
 */
package com.elrilor.xxgy.activitys.guide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.ActivityAnalytics;
import com.elrilor.xxgy.controls.MyGuideScrollViewChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：左右滑动浏览，最后一页点“立即体验”结束。
 * 首次启动时（TO_HOME默认true）记录已引导并继续启动流程；从“关于”打开时（TO_HOME为false）直接关闭。
 */
public class GuideActivity extends ActivityAnalytics implements MyGuideScrollViewChangeListener {

	private List<View> pageList = new ArrayList<View>();
	private LinearLayout layoutPoints = null;
	private View btnStart = null;
	private boolean toHome = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide);

		toHome = getIntent().getBooleanExtra("TO_HOME", true);

		// 取出各引导页
		LinearLayout pages = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_guide_pages, null);
		// Each page is detached before it is stored, because a view that still has a parent cannot
		// be added to the pager. Index 0 is taken every time because removing it shifts the rest
		// down.
		while (pages.getChildCount() > 0) {
			View page = pages.getChildAt(0);
			pages.removeViewAt(0);
			pageList.add(page);
		}

		// 页码圆点
		layoutPoints = (LinearLayout) findViewById(R.id.guide_points);
		// Dot size in pixels: at density 2 each dot is 16 px square, with 8 px of margin on its
		// left and right.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pageList.size(); i++) {
			View point = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			layoutPoints.addView(point, params);
		}

		btnStart = findViewById(R.id.guide_start);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动流程稍后才跳转，防止重复点击
				btnStart.setEnabled(false);
				finishGuide();
			}
		});

		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pageList.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				OnViewChange(position);
			}
		});
		// The pager does not report its first page as selected on load, so the dots and the button
		// are set for page 0 here.
		OnViewChange(0);
	}

	@Override
	public void OnViewChange(int viewIndex) {
		for (int i = 0; i < layoutPoints.getChildCount(); i++) {
			layoutPoints.getChildAt(i).setBackgroundResource(
					i == viewIndex ? R.drawable.shape_point_pink : R.drawable.shape_point_white);
		}
		// 最后一页显示“立即体验”
		btnStart.setVisibility(viewIndex == pageList.size() - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	private void finishGuide() {
		if (toHome) {
			// 记录已看过引导，继续启动流程（选择城市或进入首页）
			GuideFunctions.setGuided(this);
			new GuideFunctions(this, 0).init(false);
		} else {
			finish();
		}
	}
}
