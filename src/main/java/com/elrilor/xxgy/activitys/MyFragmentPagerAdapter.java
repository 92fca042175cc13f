/*
 * Feeds a caller-supplied list of AbstractFragment objects to a FragmentPagerAdapter, so page n is
 * list element n and the page count is the list size.
 */
package com.elrilor.xxgy.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，按列表顺序显示各页
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<AbstractFragment> fragmentsList;

	public MyFragmentPagerAdapter(FragmentManager fm, List<AbstractFragment> fragments) {
		super(fm);
		// The caller's list is kept by reference, so later changes to it show in getCount and
		// getItem.
		this.fragmentsList = fragments;
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}
}
