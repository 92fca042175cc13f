/*
 * A horizontal bar of equal-width tabs, each paired with a fragment. tabList and fragmentList grow
 * together, so one index links a tab to its fragment. addItem puts each fragment in the container
 * hidden. A click or SelectItem hides the current fragment, shows the chosen one and moves the
 * selected state. No tab is selected until the first click or SelectItem call.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.general.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab标签切换控件
 * 点击不同的标签，显示不同的内容
 * 
 */
public class TabFragmentContainer extends LinearLayout {
	private View currentTab = null;
	private Fragment currentFragment = null;

	private List<View> tabList = null;
	private List<Fragment> fragmentList = null;

	public TabFragmentContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.HORIZONTAL);

		tabList = new ArrayList<View>();
		fragmentList = new ArrayList<Fragment>();
	}

	public void clearAllTab(){
		this.removeAllViews();
	}
	
	public void addItem(String strSpec, Fragment fragment,
			final FragmentManager fragmentManager, int containerId) {

		RelativeLayout tabLayout = new RelativeLayout(getContext());
		// A width of 0 with weight 1 splits the bar evenly among all tabs.
		tabLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		tabLayout.setGravity(Gravity.CENTER);

		TextView tv = new TextView(getContext());

		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv.setLayoutParams(rLayoutParams);

		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextColor(getResources().getColor(R.color.font_color_black));

		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		tv.setText(strSpec);

		tabLayout.addView(tv);

		// 底部选中标识条
		TextView bg = new TextView(getContext());

		// A 3dp strip pinned to the bottom of the tab. Its selector background follows the
		// selected state that setSelected on the tab passes down to its children.
		RelativeLayout.LayoutParams rLayoutParamsBg = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, SizeUtil.dip2px(getContext(), 3));
		rLayoutParamsBg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bg.setLayoutParams(rLayoutParamsBg);

		bg.setBackgroundResource(R.drawable.selector_color_tab_spec_bottom);

		tabLayout.addView(bg);

		tabList.add(tabLayout);
		fragmentList.add(fragment);

		// The fragment is added and then hidden in separate commits, so every tab's fragment sits
		// in the container but stays invisible until its tab is chosen.
		fragmentManager.beginTransaction()
				.add(containerId, fragment).commit();
		fragmentManager.beginTransaction().hide(fragment).commit();

		tabLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onItemSelected(arg0, fragmentManager);
			}
		});

		addView(tabLayout);
	}

	private void onItemSelected(View selectedTab,
			FragmentManager fragmentManager) {
		// Clicking the tab that is already selected returns early, so its fragment is not hidden
		// and shown again.
		if (tabList == null || tabList.size() < 0
				|| (currentTab != null && selectedTab != null && currentTab
						.equals(selectedTab))) {
			return;
		}

		if (currentTab != null) {
			currentTab.setSelected(false);
		}

		if (currentFragment != null) {
			fragmentManager.beginTransaction().hide(currentFragment).commit();
		}

		for (int x = 0; x < tabList.size(); x++) {
			View tab = tabList.get(x);

			// The tab is matched by reference, and the same index picks its fragment, which relies
			// on both lists staying aligned.
			if (tab.equals(selectedTab)) {
				currentTab = tab;
				currentTab.setSelected(true);
				currentFragment = fragmentList.get(x);
				fragmentManager.beginTransaction()
						.show(fragmentList.get(x)).commit();
				break;
			}
		}
	}

	public void SelectItem(int index,FragmentManager fragmentManager){
		// An index at or past the tab count does nothing. Otherwise the tab at that index goes
		// through the same path as a click.
		if (tabList == null || tabList.size() <= index) {
			return;
		}
		
		View selectedTab = tabList.get(index);
		onItemSelected(selectedTab, fragmentManager);		
	}
}
