/*
 * Holds three tab headers over a ViewPager whose pages are image detail, local evaluations and all
 * evaluations, and opens on the page named by the "TYPE" argument. onActivityCreated reads "GOODS"
 * and "TYPE", sets up the headers in initTab and then the pager in initViewPager. A header click
 * moves the pager, and each page change highlights the matching header through selectItem and
 * calls loadData on that page unless it was flagged to load on creation.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.activitys.MyFragmentPagerAdapter;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.Global;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailExtendFragment extends Fragment
{
	/**
	 * Allowed values of the KEY_TYPE argument, each naming the page to open first.
	 */
	public static final String TYPE_IMGDETAIL = "IMGDETAIL";
	public static final String TYPE_EVALUATE = "EVALUATE";
	public static final String TYPE_LOCAL_EVALUATE = "LOCALEVALUATE";
	public static final String KEY_TYPE = "TYPE";

	private GoodsInfoForUser goods = null;

	private TextView tvImgDetails = null;// 图文详情
	private TextView tvEvaluate = null;// 评价
	private TextView tvLocalEvaluate = null;// 地区评价

	private View imgImgDetails = null;// 图文详情线
	private View imgEvaluate = null;// 评价线
	private View imgLocalEvaluate = null;// 地区评价线

	private ViewPager mPager;// 页卡内容
	private List<AbstractFragment> fragmentsList;

	/**
	 * Both sizes are 16, so the selected header differs only by its selected state, not by text
	 * size.
	 */
	private int tabFontSizeNoSel = 16;
	private int tabFontSizeSeled = 16;

	/**
	 * 加载视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(
				R.layout.layout_goods_detail_extend, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();

		// Both arguments must be set: initTab reads counts from goods, and initViewPager calls
		// equals on type.
		goods = (GoodsInfoForUser) bundle.getSerializable("GOODS");
		String type = bundle.getString(KEY_TYPE);

		// initTab must run first, since initViewPager calls selectItem, which uses the header
		// views.
		initTab(getView());
		initViewPager(getView(), type);
	}

	/**
	 * 初始化标题
	 * 
	 * @param view
	 */
	private void initTab(View view)
	{
		tvImgDetails = (TextView) view.findViewById(R.id.tvTabImgDetails);

		tvLocalEvaluate = (TextView) view.findViewById(R.id.tvTabLocalEvaluate);
		// The local header shows the area name from Global and the local evaluation count.
		tvLocalEvaluate.setText(getResources().getString(
				R.string.goods_detail_LocalEvaluate,
				Global.AreaName, goods.LocalEvaluateAmount));

		tvEvaluate = (TextView) view.findViewById(R.id.tvTabEvaluate);
		tvEvaluate.setText(getResources().getString(
				R.string.goods_detail_Evaluate_NoCount, goods.EvaluateAmount));

		imgImgDetails = view.findViewById(R.id.imgImgDetails);
		imgLocalEvaluate = view.findViewById(R.id.imgLocalEvaluate);
		imgEvaluate = view.findViewById(R.id.imgEvaluate);

		// The indices follow fragmentsList order, not the field order: 0 image detail, 1 local
		// evaluations, 2 all evaluations.
		tvImgDetails.setOnClickListener(new MyOnClickListener(0));
		tvLocalEvaluate.setOnClickListener(new MyOnClickListener(1));
		tvEvaluate.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * 初始化ViewPager
	 * 
	 * @param view
	 */
	private void initViewPager(View view, String type)
	{
		mPager = (ViewPager) view.findViewById(R.id.vPager);

		// A limit of 3 covers all three pages, so none of them is destroyed when the user swipes
		// away.
		mPager.setOffscreenPageLimit(3);
		
		fragmentsList = new ArrayList<AbstractFragment>();

		AbstractFragment fImgDetail = new GoodsDetailExtendImgDetailFragment(
				goods.getId());
		// Only the page that matches type gets the flag; onPageSelected skips loadData for it.
		fImgDetail.LoadDataOnActivityCreated = type.equals(TYPE_IMGDETAIL);

		AbstractFragment fEvaluateLoacl = new GoodsDetailExtendEvaluateLocalFragment(
				goods);
		fEvaluateLoacl.LoadDataOnActivityCreated = type
				.equals(TYPE_LOCAL_EVALUATE);

		AbstractFragment fEvaluate = new GoodsDetailExtendEvaluateFragment(
				goods);
		fEvaluate.LoadDataOnActivityCreated = type.equals(TYPE_EVALUATE);

		fragmentsList.add(fImgDetail);
		fragmentsList.add(fEvaluateLoacl);
		fragmentsList.add(fEvaluate);

		// Child fragment manager, because the pages are nested inside this fragment.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// A type matching none of the constants leaves the pager on page 0 with no header
		// highlighted.
		if (type.equals(TYPE_IMGDETAIL))
		{
			selectItem(0);
			mPager.setCurrentItem(0);
		} else if (type.equals(TYPE_LOCAL_EVALUATE))
		{
			selectItem(1);
			mPager.setCurrentItem(1);
		} else if (type.equals(TYPE_EVALUATE))
		{
			selectItem(2);
			mPager.setCurrentItem(2);
		}
	}

	/*
	 * 选择某一项标题
	 * 
	 * @param position 选中项目的索引
	 */
	private void selectItem(int position)
	{
		// Every header and line is cleared first, so exactly one ends up selected.
		tvImgDetails.setSelected(false);
		tvImgDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);

		tvLocalEvaluate.setSelected(false);
		tvLocalEvaluate.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);

		tvEvaluate.setSelected(false);
		tvEvaluate.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);

		imgImgDetails.setSelected(false);
		imgLocalEvaluate.setSelected(false);
		imgEvaluate.setSelected(false);

		switch (position)
		{
		case 0:
			// 图文详情
			tvImgDetails.setSelected(true);
			tvImgDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
			imgImgDetails.setSelected(true);
			break;
		case 1:
			// 地区评价
			tvLocalEvaluate.setSelected(true);
			tvLocalEvaluate.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
			imgLocalEvaluate.setSelected(true);
			break;
		case 2:
			// 评价
			tvEvaluate.setSelected(true);
			tvEvaluate.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
			imgEvaluate.setSelected(true);
			break;
		}
	}

	/**
	 * 标题点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		/**
		 * Page index this header opens.
		 */
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡选择监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageSelected(int arg0)
		{
			selectItem(arg0);// 选中相关标题选项
			
			// Pages without the flag get loadData on every selection, so returning to one calls it
			// again.
			if (!fragmentsList.get(arg0).LoadDataOnActivityCreated)
			{
				fragmentsList.get(arg0).loadData();// 加载内容
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
	}
}
