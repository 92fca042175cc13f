/*
 * Fragment form of the goods list: a pull-to-refresh XListView whose subclass-built adapter is
 * backed by a goodsList kept on the fragment instance rather than on its view. onCreateView
 * inflates the layout, wires clicks and refresh, and reattaches an existing adapter, so rows
 * survive view recreation. Loading is not started from onCreateView; the public loadData starts
 * the list task once. showData refills goodsList with cart amounts and notifies or creates the
 * adapter. Unlike the activity, no empty view is set when a result is empty.
 */
package com.elrilor.xxgy.activitys.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.controls.RingText;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.ws.WSConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public abstract class AbstractGoodsListFragment extends AbstractFragment
		implements XListView.IXListViewListener,IGoodsListViewSelectHandler
{

	// ~ Instance fields
	// --------------------------------------------------------

	protected XListView listView = null;
	protected List<GoodsInfoForUser> goodsList = null;
	protected ArrayAdapter<GoodsInfoForUser> dataAdapter = null;
	protected LinearLayout SliderLayout = null;

	private boolean hasLoad = false;

	// ~ Methods
	// ----------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState)
	{
		View tab = inflater.inflate(getUIResId(), container, false);

		// Created only when missing, because onCreateView can run again for the same fragment
		// while the list and its adapter are kept.
		if (goodsList == null)
		{
			goodsList = new ArrayList<GoodsInfoForUser>();
		}

		listView = (XListView) tab.findViewById(getListResId());
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Taps on XListView's header or footer report id -1 and are ignored; for data rows
				// the adapter id serves as the index into goodsList.
				if (id == -1)
				{
					return;
				}

				int realPosition = (int) id;
				onGoodsSelected(goodsList.get(realPosition), "DETAIL");
			}
		});
		listView.setXListViewListener(this);
		// After a view recreation the adapter built earlier is reattached, so rows reappear
		// without reloading; on first creation it is still null and showData attaches it later.
		if (dataAdapter != null)
		{
			listView.setAdapter(dataAdapter);
		}

		return tab;
	}

	@Override
	public void loadData()
	{
		if (!hasLoad)
		{
			getGoodsListTask().execute();
			// The flag lives on the fragment, not the view, so recreating the view does not
			// trigger another initial load.
			hasLoad = true;
		}
	}

	protected void showData(List<GoodsInfoForUser> dataList)
	{
		if (goodsList == null)
		{
			goodsList = new ArrayList<GoodsInfoForUser>();
		}

		// Refilled in place because the adapter holds this same list instance and only sees
		// changes made to it.
		goodsList.clear();

		if (dataList != null)
		{
			goodsList.addAll(dataList);
		}

		// 给数据项赋值
		ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
		if (dataAdapter != null)
		{
			dataAdapter.notifyDataSetChanged();
		}
		else
		{
			dataAdapter = buildAdapter(goodsList);
			listView.setAdapter(dataAdapter);
			
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh()
	{
		getRefreshTask().execute();
	}

	// 上拉加载更多
	@Override
	public void onLoadMore()
	{
		
	}

	protected abstract AbstractAsyncTask<Map<String, Object>> getGoodsListTask();

	protected abstract AbstractAsyncTask<Map<String, Object>> getRefreshTask();

	protected void onRefreshed()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	protected void validFail(String failCode)
	{
		if (failCode.equals(WSConstant.OperateResults.NET_WORK_CLOSED))
		{
			// Looks inside the fragment's root view, so this only works while the fragment's view
			// exists.
			View noConnectionView = getView().findViewById(
					R.id.no_connection_view);

			View btnRetry = noConnectionView.findViewById(R.id.btnRetry);
			btnRetry.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Retry bypasses hasLoad and starts a fresh list task on each click.
					getGoodsListTask().execute();
				}
			});
			listView.setEmptyView(noConnectionView);
		}
	}

	protected abstract ArrayAdapter<GoodsInfoForUser> buildAdapter(
			List<GoodsInfoForUser> list);

	protected abstract int getUIResId();

	protected abstract int getListResId();

	protected final void UpdateBtnAdd(View parent, RingText btnAdd, int amount,
			GoodsInfoForUser goods)
	{
		btnAdd.setAmount(amount);
		parent.setTag(goods);
	}

	protected void ShowFootSlideLayout(String text)
	{
		// Removes the previous footer before inflating a new one, so repeated calls leave a single
		// footer on the list.
		listView.removeFooterView(SliderLayout);
		SliderLayout = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.layout_main_fragment_foot, null);
		listView.addFooterView(SliderLayout);
	}

}
