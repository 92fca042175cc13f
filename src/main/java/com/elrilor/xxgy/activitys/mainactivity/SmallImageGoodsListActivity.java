/*
 * Shows the goods of one module, named by the MODULE_ID extra, in a list filled through the base
 * class's adapter and task hooks, and keeps the top bar in step with the shopping chart cache.
 * onCreate registers the activity as a chart observer and reads the extras before super.onCreate.
 * It then sets up the nav bar, refreshes the chart display and starts the load task. Both the load
 * task and the refresh task convert the "_glst" entry of their result into GoodsInfoForUser
 * objects and pass them to showData. Tapping a goods item opens GoodsDetailNowActivity.
 */
package com.elrilor.xxgy.activitys.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.main.AbstractGoodsListActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.goods.GetGoodsSimpleInfoListTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmallImageGoodsListActivity extends AbstractGoodsListActivity implements IShoppingChartHandler ,IGoodsListViewSelectHandler
{	
	private AbstractNavLMR nav = null;
	private TextView tvShoppingChartInfo = null;
	/**
	 * Module id from the MODULE_ID extra, sent to both the load task and the refresh task together
	 * with "0".
	 */
	private String ModuleId = "";
	/**
	 * Taken from the SHOW_MSG extra, defaulting to false; it decides whether the chart info line
	 * may appear.
	 */
	private boolean ShowMsg = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {    
		// Registers this activity with the cache under its class name, so chart changes reach
		// onShoppingChartUpdate.
		ShoppingChartCache.AddShoppingChartObserver(this.getClass().getName(), this);
		String _title = this.getIntent().getStringExtra("TITLE");
		ModuleId = this.getIntent().getStringExtra("MODULE_ID");
		ShowMsg = this.getIntent().getBooleanExtra("SHOW_MSG", false);
		super.onCreate(savedInstanceState);
		
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);     
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {          
			@Override          
			public void onClick(View v) {   
				finish();          
			}     
	   });  
		nav.setMiddleText(_title);

		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() { 
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SmallImageGoodsListActivity.this,ShoppingChartActivity.class);
				startActivity(intent);
			}
		});
		
		tvShoppingChartInfo = (TextView)findViewById(R.id.ShoppingChartInfo);
		
		// Called once directly, so the nav total and the info line are correct before any chart
		// change happens.
		onShoppingChartUpdate();
		this.getGoodsListTask().execute();
	}
	
	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_list_content;
	}
	
	@Override
	public void onGoodsSelected(GoodsInfoForUser goods,String goodsDetailTarget) {
		Intent intent = new Intent();
		intent.putExtra("GOODSID", goods.getId());
		intent.putExtra("goods_detail_module", goods.getGoodsModuleId());
		intent.putExtra("goods_detail_target", goodsDetailTarget);
		intent.setClass(this,GoodsDetailNowActivity.class);
		startActivity(intent);
	}

	@Override
	protected int getListResId() {
		return R.id.goods_list;
	}
	
	@Override
	protected ArrayAdapter<GoodsInfoForUser> buildAdapter(List<GoodsInfoForUser> dataList) {	
		return new MyListAdapter(SmallImageGoodsListActivity.this, dataList);
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getGoodsListTask() {
		// On failure, the load task calls validFail, shows an empty list and then runs the default
		// failure handling. Any exception thrown during that sequence is swallowed.
		return new GetGoodsSimpleInfoListTask(ModuleId,"0",SmallImageGoodsListActivity.this, new AbstractAsyncCallBack<Map<String, Object>>(this) {
			@SuppressWarnings("unchecked")
			public void OperatedSuccess(Map<String, Object> obj) {
				GoodsInfoJsonConverter infoConverter = new GoodsInfoJsonConverter();
				List<GoodsInfoForUser> goodsinfoList = infoConverter.MapObjectToObjList(obj.get("_glst"));
				showData(goodsinfoList);
			}
			@Override
			public void OperatedFail(Map<String, Object> obj,String failCode) {
				try {
					SmallImageGoodsListActivity.this.validFail(failCode);
					showData(new ArrayList<GoodsInfoForUser>());
					super.OperatedFail(obj,failCode);
				} catch (Exception e) {					
				}
			}
		});
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getRefreshTask() {	
		// Unlike the load task, the refresh task passes null in place of the activity. Both its
		// success and failure paths call onRefreshed, so the refresh ends either way.
		return new GetGoodsSimpleInfoListTask(ModuleId,"0",null,
				new AbstractAsyncCallBack<Map<String, Object>>(this) {
					@SuppressWarnings("unchecked")
					public void OperatedSuccess(Map<String, Object> obj) {
						GoodsInfoJsonConverter infoConverter = new GoodsInfoJsonConverter();
						List<GoodsInfoForUser> goodsinfoList = infoConverter.MapObjectToObjList(obj.get("_glst"));
						showData(goodsinfoList);
						onRefreshed();
					}
					@Override
					public void OperatedFail(Map<String, Object> obj,String failCode) {
						onRefreshed();
						super.OperatedFail(obj,failCode);
					}
				});
	}

	/**
	 * 商品ListView适配器
	 */
	public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {
		/**
		 * Resource id 0 is passed because getView inflates its own row layout.
		 */
		public MyListAdapter(Activity activity,List<GoodsInfoForUser> listItems) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			GoodsInfoForUser goods = getItem(position);
			GoodsListViewHolder viewHolder = null;

			// New rows are inflated and get a fresh holder stored in their tag. Recycled rows
			// reuse the holder from the tag, and LoadData rebinds it on every call.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_goodslistitem_common, null);
				viewHolder = new GoodsListViewHolder(SmallImageGoodsListActivity.this,convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoodsListViewHolder) convertView.getTag();
			}
			viewHolder.LoadData(goods,GoodsListViewHolder.GoodsListType.COMMON,SmallImageGoodsListActivity.this);
			return convertView;
		}
	}
		
	@Override
	public void onShoppingChartUpdate(){
		//购物车附加数量信息
		if(goodsList!=null&&goodsList.size()>0) {
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
			this.dataAdapter.notifyDataSetChanged();
		}
		
		//头部购物车金额信息
		nav.setRightText(getResources().getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));
		
		// The info line shows only when SHOW_MSG was set and the cache's info text is not empty;
		// otherwise it is hidden.
		if(ShowMsg&&!"".equals(ShoppingChartCache.GetDapeiInfo())){
			this.tvShoppingChartInfo.setVisibility(View.VISIBLE);
			this.tvShoppingChartInfo.setText(ShoppingChartCache.GetDapeiInfo());
		}else{
			this.tvShoppingChartInfo.setVisibility(View.GONE);
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores the loaded goods under the key GOODS_LIST.
		outState.putSerializable("GOODS_LIST", (Serializable)goodsList);
	}	
}
