/*
 * Shows what can be bought once a group deal is complete: the group's own goods in one list, and
 * optional Dapei goods in a second list under its own title. The activity registers as a
 * ShoppingChartCache observer. LoadData copies current cart amounts into both goods lists before
 * building their adapters, and onShoppingChartUpdate copies them again and refreshes the adapters
 * and the money label. Tapping a row opens GoodsDetailNowActivity, and the right side of the top
 * bar opens ShoppingChartActivity.
 */
package com.elrilor.xxgy.activitys.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder.GoodsListType;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR.OnNavClickListener;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.GroupGoodsDetailInfo;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.ListViewFuns;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.util.List;

public class GroupSaleBuyActivity extends AbstractAsyncActivity implements IShoppingChartHandler {
	GroupGoodsDetailInfo detail; //从上个页面传过来的对象
	TextView GroupSaleBuyMsg;
	
	ImageView GroupOrderRuleImg;
	
	//两个List以及相应的标题
	ListView GroupGoodsList;
	ListView GroupSubGoodsList;
	TextView GroupSubGoodsTitle;

	MyListAdapter GroupGoodsAdapter;
	MyListAdapter GroupSubGoodsAdapter;
	//titleBar
	AbstractNavLMR nav;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Here the observer is registered after super.onCreate, still keyed by the class name.
		ShoppingChartCache.AddShoppingChartObserver(this.getClass().getName(), this);
		setContentView(R.layout.layout_activity_groupsale_buypage);
		// A DETAIL_INFO extra is required, because the title and LoadData read detail straight
		// away.
		detail =(GroupGoodsDetailInfo)this.getIntent().getSerializableExtra("DETAIL_INFO");
		
		nav =(AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new OnNavClickListener()
		{
			@Override
			public void onClick(View v) {
				GroupSaleBuyActivity.this.finish();
				
			}
			
		});
		nav.setMiddleText(detail.GroupName);
		nav.setOnRightClickListener(new OnNavClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(GroupSaleBuyActivity.this, ShoppingChartActivity.class);
				startActivity(intent);
			}			
		});
		GroupSaleBuyMsg =(TextView) findViewById(R.id.GroupSaleBuyMsg);
		GroupGoodsList =(ListView)findViewById(R.id.GroupGoodsList);
		GroupSubGoodsList =(ListView)findViewById(R.id.GroupSubGoodsList);
		GroupSubGoodsTitle=(TextView)findViewById(R.id.GroupSubGoodsTitle);
		GroupOrderRuleImg =(ImageView)findViewById(R.id.GroupOrderRuleImg);
		LoadData();
	}

	private void LoadData() {
		GroupSaleBuyMsg.setText(detail.OrderMsg);
		nav.setRightText(this.getResources().getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));
		// Amounts are filled in before the adapter is built, so the first rows drawn already show
		// the current cart quantities.
		ShoppingChartCache.FillGoodsesShoppingChartAmount(detail.GroupSaleGoods);
		GroupGoodsAdapter = new MyListAdapter(this,detail.GroupSaleGoods);
		this.GroupGoodsList.setAdapter(GroupGoodsAdapter);
		// SetListViewHeight runs only here, after setAdapter. The notifyDataSetChanged calls in
		// onShoppingChartUpdate do not run it again.
		ListViewFuns.SetListViewHeight(GroupGoodsList);
		
		// When the Dapei list is null or empty, its title keeps the visibility from the layout and
		// GroupSubGoodsAdapter stays null.
		if(!(detail.DapeiSaleGoods==null)&&detail.DapeiSaleGoods.size()>0)
		{
			ShoppingChartCache.FillGoodsesShoppingChartAmount(detail.DapeiSaleGoods);
			GroupSubGoodsTitle.setVisibility(View.VISIBLE);
			GroupSubGoodsAdapter = new MyListAdapter(this,detail.DapeiSaleGoods);
			GroupSubGoodsList.setAdapter(GroupSubGoodsAdapter);
			ListViewFuns.SetListViewHeight(GroupSubGoodsList);
		}
		
		Global.ViewReLayout.BuildLinearLayoutImageView(GroupOrderRuleImg, 0.5);
		ImageLoader.getInstance().displayImage(detail.OrderRuleImage, GroupOrderRuleImg, Global.UIL.LargeImageOptions,Global.UIL.AnimateFirstListener);	//显示订单细则图片
		
		
	}
	/**
	 * Keeps the activity so it can inflate rows and start the detail screen. Passes 0 as the
	 * layout resource because getView inflates its own row.
	 */
	public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {
		Activity activity;
		public MyListAdapter(Activity activity,List<GoodsInfoForUser> listItems) {
			super(activity, 0, listItems);
			this.activity=activity;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GoodsInfoForUser goods=getItem(position);
			GoodsListViewHolder viewHolder;

			if(null==convertView){
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_goodsgroup_buylistitem, null);
				viewHolder = new GoodsListViewHolder(activity,convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder	=(GoodsListViewHolder)convertView.getTag();
			}
			// The COMMON type with a null handler leaves row clicks to the listener set below.
			viewHolder.LoadData(goods,GoodsListType.COMMON,null);
			
			// The listener is replaced on every getView, so a recycled row always opens the goods
			// now bound to it.
			convertView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("GOODSID", goods.getId());
					// Sends a fixed "DETAIL" target and no module extra, unlike the gift box list.
					intent.putExtra("goods_detail_target", "DETAIL");
					intent.setClass(MyListAdapter.this.activity, GoodsDetailNowActivity.class);
					GroupSaleBuyActivity.this.startActivity(intent);
				}
				
			});
			
			
			return convertView;
		}
	}

	@Override
	public void onShoppingChartUpdate() {
		nav.setRightText(getResources().getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));
		// Uses the same null-and-empty checks as LoadData, so each adapter is only touched when
		// that list had rows. That is also the only case in which LoadData created the Dapei
		// adapter.
		if((this.detail.GroupSaleGoods!=null)&&(detail.GroupSaleGoods.size()>0)){
			ShoppingChartCache.FillGoodsesShoppingChartAmount(detail.GroupSaleGoods);
			this.GroupGoodsAdapter.notifyDataSetChanged();
		}
		
		if((this.detail.DapeiSaleGoods!=null)&&(detail.DapeiSaleGoods.size()>0)){
			ShoppingChartCache.FillGoodsesShoppingChartAmount(detail.DapeiSaleGoods);
			this.GroupSubGoodsAdapter.notifyDataSetChanged();
		}
	}
	
}
