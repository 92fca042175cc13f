/*
 * Shows a list of orders in an XListView, with subclasses supplying the layout, list id, load and
 * refresh tasks, adapter and selection handling. loadData runs the list task once per fragment
 * instance, and pull-to-refresh runs the refresh task. Their results are expected back through
 * showData, which refills the shared orderList and creates the adapter on first use. The adapter
 * and list outlive view recreation, so onCreateView reattaches them.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.entitys.Order;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public abstract class AbstractOrderListFragment extends AbstractFragment implements XListView.IXListViewListener
{
	protected XListView listView = null;
	/**
	 * Set after the first loadData call so that later calls do not query again.
	 */
	private boolean hasLoad = false;
	protected View emptyView = null;
	
	protected List<Order> orderList = null;
	
	protected ArrayAdapter<Order> dataAdapter = null;
	
	protected abstract AbstractAsyncTask<List<Order>> getOrderListTask();
	protected abstract AbstractAsyncTask<List<Order>> getRefreshTask();
	protected abstract ArrayAdapter<Order> buildAdapter(List<Order> dataList);
	
	protected abstract int getUIResId();
	protected abstract int getListResId();
	protected abstract void onOrderSelected(Order order);
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tab = inflater.inflate(this.getUIResId(), container,false);
		
		if(orderList == null)
			orderList = new ArrayList<Order>();
		
		listView = (XListView)tab.findViewById(this.getListResId());
		// Load-more is switched off, which matches the empty onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 行 id 即订单下标，列表头的 id 为 INVALID_ROW_ID
				if(id != AdapterView.INVALID_ROW_ID)
				{
					// Example: with the list header present, tapping the first order gives
					// position 1 but id 0, so orderList.get(0) is selected.
					onOrderSelected(orderList.get((int)id));
				}
			}
		});
		listView.setXListViewListener(this);
		
		emptyView = tab.findViewById(R.id.empty_list_view);
		
		// A recreated view reuses the adapter and data kept by this fragment instance.
		if(dataAdapter != null)
		{
			if(orderList.size() == 0)
				listView.setEmptyView(emptyView);
			listView.setAdapter(dataAdapter);
		}
		
		View btnToBuy = emptyView.findViewById(R.id.btnToBuy);
		btnToBuy.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				//点击后 跳转到水果购买
                Intent intent = new Intent();
                MainFragmentActivity.MainOn = "fruit";
                intent.setClass(getActivity(), MainFragmentActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
				
			}
		});
		return tab;
	}
	
	@Override
	public void loadData(){
		if(!hasLoad){
			this.getOrderListTask().execute();
			hasLoad = true;
		}
		
	}
	
	protected void showData(List<Order> dataList)
	{
		// The list is refilled in place because an existing adapter holds this same list object; a
		// null result counts as empty.
		orderList.clear();
		
		if(dataList != null)
			orderList.addAll(dataList);

		if(orderList.size() == 0)
			listView.setEmptyView(emptyView);
		
		if(dataAdapter != null)
		{
			dataAdapter.notifyDataSetChanged();
		}
		else
		{
			dataAdapter = this.buildAdapter(orderList);
			listView.setAdapter(dataAdapter);
		}
		
	}

	@Override
	public void onRefresh() {
		// When the refresh completes, a subclass must call onRefreshed so the list leaves its
		// refresh and load-more states.
		this.getRefreshTask().execute();
	}
	
	@Override
	public void onLoadMore() {
		
	}
	/**
	 * Ends both loading states and sets the refresh time label to the literal text 刚刚.
	 */
	protected void onRefreshed()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
}
