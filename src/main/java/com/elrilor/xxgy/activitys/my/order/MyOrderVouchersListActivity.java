/*
 * Lets the user pick cash vouchers for an order being confirmed and returns the chosen voucher IDs
 * to the calling screen. The order parameters arrive as intent extras in onCreate. Every selection
 * change goes through RefreshOrderInfo, which builds a new ID string with GetVouchersId, asks the
 * server for a fresh order using the task chosen by openFor, and on success redraws through
 * LoadOrderInfo. LoadOrderInfo then overwrites UsedVouchersIds with the server's value, so the
 * selection shown is what the server sent back. Each group row holds a nested list, and that list
 * marks selected vouchers by checking vouchersInfo.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.GetFreshOrderInfo4GoodsTask;
import com.elrilor.xxgy.business.async.order.GetFreshOrderInfo4MuiltGoodsTask;
import com.elrilor.xxgy.business.async.order.GetFreshOrderInfo4ShoppingChartTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.entitys.Vouchers;
import com.elrilor.xxgy.entitys.VouchersGroup;
import com.elrilor.xxgy.entitys.VouchersOrderInfo;
import com.elrilor.xxgy.general.ListViewFuns;
import com.elrilor.xxgy.general.StringArrayFuns;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/*
 其他--订单确认--选择优惠券
 */
public class MyOrderVouchersListActivity extends AbstractAsyncActivity implements
		XListView.IXListViewListener {
	/**
	 * Intent extra key whose value picks the refresh task in RefreshOrderInfo; a value other than
	 * the three below, or none, means no request is made and the list stays empty.
	 */
	public final static String OPEN_FOR_KEY="openFor";
	public final static String OPEN_TYPE_FROM_JUSTBUY="justbuy";
	public final static String OPEN_TYPE_FROM_MULTIPLE_JUSTBUY="multiplejustbuy";//从多商品立即购买进入页面
	public final static String OPEN_TYPE_FROM_SHOPPINGCHART="shoppingchart";//从购物车进入页面
	
	/**
	 * Read from the intent in onCreate and may be null; every comparison against it checks for
	 * null first.
	 */
	private String openFrom = "";
	/**
	 * Latest voucher data from the server; VouchersGroupListItemAdapter reads its UsedVouchersIds
	 * to decide which rows show the check image.
	 */
	private VouchersOrderInfo vouchersInfo = null;// 优惠券

	private XListView listView = null;// 个人中心界面--订单现金券列表
	/**
	 * This same list object is handed to MyListAdapter, so LoadOrderInfo refills it in place and
	 * notifies the adapter instead of swapping lists.
	 */
	private List<VouchersGroup> vouchersGroupList=new ArrayList<VouchersGroup>();// 优惠券分组列表
	private MyListAdapter adapter = null;
	private TextView tvVouchersUsedInfo = null;
	
	//提交的透传参数
	private String  PickUpType="",UsedPromotionId="",UsedVouchersIds="",GroupPayId="",GroupPayTeamId="";
	/**
	 * Passed unchanged to every refresh task, together with the string parameters above.
	 */
	private boolean CBIntegralchecked,CBMoneychecked;
	/**
	 * goodsId and amount are sent only by the justbuy refresh task.
	 */
	String goodsId = "";
	int amount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_order_vouchers);
		
		// A missing string extra reads as null here, and "qty" defaults to 0; the initial
		// RefreshOrderInfo(null, false) at the end sends the incoming "cids" IDs unchanged.
		openFrom = this.getIntent().getStringExtra(OPEN_FOR_KEY);
		PickUpType=this.getIntent().getStringExtra("putid");
		UsedVouchersIds=this.getIntent().getStringExtra("cids");
		CBIntegralchecked=this.getIntent().getBooleanExtra("iups",false);
		CBMoneychecked=this.getIntent().getBooleanExtra("iummy",false);
		UsedPromotionId=this.getIntent().getStringExtra("pmid");
		GroupPayId=this.getIntent().getStringExtra("GPID");
		GroupPayTeamId=this.getIntent().getStringExtra("GPTID");
		
		goodsId = this.getIntent().getStringExtra("gid");
		amount = this.getIntent().getIntExtra("qty", 0);

		//返回按钮
		final AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		// The left nav button returns the current UsedVouchersIds with result code 0, the same as
		// the "使用" button below.
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {				
				//返回传出数据				
				Intent intent = new Intent();
				intent.putExtra("UsedVouchersIds", UsedVouchersIds);
				// Code 0 with data tells the caller to take the IDs; the back key instead sends -1
				// with no data.
				setResult(0, intent);
				
				finish();//结束后退出该页面
			}
		});
		
		// 列表
		listView = (XListView) findViewById(R.id.vouchers_group_list);
		listView.setXListViewListener(this);
		// Both pull gestures are off, which is why onRefresh and onLoadMore are empty.
		listView.setPullRefreshEnable(false);//是否显示"下拉刷新"的View
		listView.setPullLoadEnable(false);//是否显示"上拉加载"的View

		// 提示，使用1张现金券，抵用15元
		tvVouchersUsedInfo = (TextView) findViewById(R.id.tvVouchersUsedInfo);

		// 提示条里的"使用"按钮
		Button btnUse = (Button) findViewById(R.id.btnUse);
		btnUse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//返回传出数据				
				Intent intent = new Intent();
				intent.putExtra("UsedVouchersIds", UsedVouchersIds);
				setResult(0, intent);
				
				finish();//结束后退出该页面
			}
		});
		
		//加载数据
		RefreshOrderInfo(null, false);
	}

	/**
	 * 点击列表项的逻辑
	 * @param vouchers
	 */
	private void VouchersListItemClicked(Vouchers vouchers,View layout){
		// The current selection is read from the row's check image, which
		// VouchersGroupListItemAdapter set to GONE for unselected vouchers; nothing is toggled
		// here, and the row changes only once the server answers and the lists redraw.
		ImageView ivVouchersUsed = (ImageView)layout.findViewById(R.id.ivVouchersUsed);
		if(ivVouchersUsed.getVisibility() == View.GONE){
			//现金券没有被选中，则加入列表
			RefreshOrderInfo(vouchers.ID, true);
		}else{
			//现金券已经被选中，则从列表里去除
			RefreshOrderInfo(vouchers.ID, false);
		}
	}
	
	/**
	 * 刷新订单页面数据
	 * @param changeVouchersId 现金券ID
	 * @param isAdd true：添加该现金券；false：去除该现金券
	 */
	private void RefreshOrderInfo(String changeVouchersId,boolean isAdd){
		//获取新的UsedVouchersIds参数传给服务器获取最新的订单数据
		final String usedVouchersIds = GetVouchersId(changeVouchersId,isAdd);
		
		// Each branch sends the same voucher and checkbox parameters; the goods-based tasks also
		// add goods data and the group-pay IDs.
		if(openFrom!=null&&openFrom.equals(OPEN_TYPE_FROM_SHOPPINGCHART)){
			new GetFreshOrderInfo4ShoppingChartTask(PickUpType,CBIntegralchecked,CBMoneychecked,UsedPromotionId,usedVouchersIds,
					this,
					new AbstractAsyncCallBack<Order>(this) {

						@Override
						public void OperatedSuccess(Order freshOrder) {
							// Stored before LoadOrderInfo so the item adapter can read the
							// server's selected IDs while it redraws.
							vouchersInfo = freshOrder.VouchersOrderInfo;
							
							//加载界面的逻辑
							LoadOrderInfo(vouchersInfo);
						}
					}).execute();
		}else if(openFrom!=null&&openFrom.equals(OPEN_TYPE_FROM_JUSTBUY)){
			new GetFreshOrderInfo4GoodsTask(PickUpType,CBIntegralchecked,CBMoneychecked,UsedPromotionId,usedVouchersIds,goodsId,amount,
					GroupPayId,GroupPayTeamId,
					this,
					new AbstractAsyncCallBack<Order>(this) {

						@Override
						public void OperatedSuccess(Order freshOrder) {
							vouchersInfo = freshOrder.VouchersOrderInfo;
							
							//加载界面的逻辑
							LoadOrderInfo(vouchersInfo);
						}
					}).execute();
		}else if(openFrom!=null&&openFrom.equals(OPEN_TYPE_FROM_MULTIPLE_JUSTBUY)){
			// The goods JSON is read from the intent again on every refresh rather than cached.
			String goodsJsonStr=this.getIntent().getStringExtra("GDS");
			new GetFreshOrderInfo4MuiltGoodsTask(PickUpType,CBIntegralchecked,CBMoneychecked,UsedPromotionId,usedVouchersIds,goodsJsonStr,
					GroupPayId,GroupPayTeamId,
					this,
					new AbstractAsyncCallBack<Order>(this){
						@Override
						public void OperatedSuccess(Order freshOrder) {
							vouchersInfo=freshOrder.VouchersOrderInfo;
							
							LoadOrderInfo(vouchersInfo);
						}
					}).execute();
		}
		
		
	}
	
	/**
	 * 加载数据
	 * @param vouchersInfo
	 */
	private void LoadOrderInfo(VouchersOrderInfo vouchersInfo){
		//1、没有现金券数据时显示EmptyView
		if(vouchersInfo==null||vouchersInfo.OrderVouchersGroupList==null||vouchersInfo.OrderVouchersGroupList.size()==0){
			//该用户没有现金券
			ShowEmptyView(true);
			// Returning early leaves UsedVouchersIds and the list unchanged and hides the bottom
			// bar, so the back buttons still return the previous IDs.
			return;
		}	
		
		//2、隐藏EmptyView
		ShowEmptyView(false);
		
		//3、底部抵用券信息的逻辑
		UsedVouchersIds = vouchersInfo.UsedVouchersIds;// 已经使用的现金券ID字符串
		// For example, UsedVouchersNum 1 and UsedVouchersMoney 15 give "本次使用1张现金券\n抵用15元".
		String info="本次使用"+vouchersInfo.UsedVouchersNum+"张现金券\n抵用"+vouchersInfo.UsedVouchersMoney+"元";
		tvVouchersUsedInfo.setText(info);
		
		//4、优惠券分组列表数据刷新逻辑
		vouchersGroupList.clear();
		// The parameter shadows the field, but RefreshOrderInfo passes the field itself, so both
		// are the same object.
		vouchersGroupList.addAll(vouchersInfo.OrderVouchersGroupList);
		//显示数据
		if (adapter != null) {
			// 更新数据
			adapter.notifyDataSetChanged();
		} else {
			// 加载数据
			adapter = new MyListAdapter(this, vouchersGroupList);
			// The adapter is created only on the first non-empty load; later loads reuse it
			// through notifyDataSetChanged.
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * 显示或隐藏ListView的Empty显示界面
	 * @param isEmpty
	 */
	private void ShowEmptyView(boolean isEmpty){
		// The bottom bar holds the used-voucher text and the "使用" button.
		LinearLayout layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		if(isEmpty){
			//显示EmptyView，隐藏抵用券信息的控件布局
			layout_bottom.setVisibility(View.GONE);
			
			// 设置EmptyView
			View emptyView = this.findViewById(R.id.empty_list_view);
			// ListView shows this view whenever its adapter is missing or empty, which covers the
			// case where no adapter has been set yet.
			listView.setEmptyView(emptyView);
		}else{
			//显示抵用券信息的控件布局
			layout_bottom.setVisibility(View.VISIBLE);			
		}
	}
	
	/**
	 * 更新最新的UsedVouchersIds参数
	 * @param changeVouchersId
	 * @param isAdd
	 * @return
	 */
	private String GetVouchersId(String changeVouchersId,boolean isAdd){
		// A null or empty ID keeps the current string, which is how the first load resends the IDs
		// received from the intent.
		if(changeVouchersId==null||"".equals(changeVouchersId)){
			return UsedVouchersIds;
		}
		
		// The ID-string format and duplicate handling belong to StringArrayFuns; this method only
		// chooses add or remove.
		if(isAdd){
			//添加现金券ID
			return StringArrayFuns.AddString(UsedVouchersIds, changeVouchersId);			
		}else{
			//去除现金券ID
			return StringArrayFuns.RemoveString(UsedVouchersIds, changeVouchersId);
		}
	}
	
	
	/**
	 * 点击返回键的处理逻辑
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// Back returns -1 with no data. The method returns false for every key without calling
		// super, so no key falls through to the default handling.
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(-1);
			finish();
		}
		return false;
	}
	
	/**
	 * Required by the XListView listener; never triggered because pull refresh is disabled.
	 */
	@Override
	public void onRefresh() {
		//我们不启用下拉刷新功能
	}

	/**
	 * Required by the XListView listener; never triggered because pull load is disabled.
	 */
	@Override
	public void onLoadMore() {
		//我们不启用上拉加载功能
	}

	/////////////////////////////////////////////////////
	// 有分组的现金券列表逻辑
	/////////////////////////////////////////////////////
	
	/**
	 * 自定义适配器
	 *
	 */
	public class MyListAdapter extends ArrayAdapter<VouchersGroup> {

		/**
		 * Resource 0 is passed because getView inflates its own row layout.
		 */
		public MyListAdapter(Activity activity, List<VouchersGroup> listItems) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Activity activity = (Activity) getContext();
			final VouchersGroup item = getItem(position);
			ViewHolder viewHolder =null;
			// Views are inflated only when no recycled row is offered; recycled rows carry their
			// holder in the tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_my_order_vouchers_groupitem, null);
				viewHolder = new ViewHolder();
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
				viewHolder.lvVouchersList = (ListView) convertView
						.findViewById(R.id.lvVouchersList);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// 初始化标题以及列表
			viewHolder.tvTitle.setText(item.Name);

			// 赋值
			final ArrayList<Vouchers> vouchersList = item.VouchersList;
			// The nested list gets a new adapter and click handler only when the group has
			// vouchers.
			if (vouchersList != null && vouchersList.size() > 0) {
				VouchersGroupListItemAdapter groupListAdapter = new VouchersGroupListItemAdapter(
						MyOrderVouchersListActivity.this, vouchersList);
				viewHolder.lvVouchersList.setAdapter(groupListAdapter);
				viewHolder.lvVouchersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {
						// ArrayAdapter item ids equal positions, so id indexes straight into
						// vouchersList.
						int index = (int)id;
						Vouchers vouchersItem = vouchersList.get(index);
						// arg1 is the clicked row, whose ivVouchersUsed visibility tells
						// VouchersListItemClicked whether to add or remove.
						VouchersListItemClicked(vouchersItem, arg1);
					}
					
				});
				// After setting the adapter, ListViewFuns recomputes the nested list's height so
				// all of its rows fit inside the outer row.
				groupListAdapter.notifyDataSetChanged();
				//放置在ScrollView或ListView中，需要重新计算高度
				ListViewFuns.SetListViewHeight(viewHolder.lvVouchersList);
			}

			return convertView;
		}
	}


	/**
	 * Caches the group row's title and nested list so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private TextView tvTitle;
		private ListView lvVouchersList;
	}
	
	/**
	 * 每一分组下的现金券列表adapter
	 */
	public class VouchersGroupListItemAdapter extends ArrayAdapter<Vouchers> {
		public VouchersGroupListItemAdapter(Activity activity, List<Vouchers> listItems) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Activity activity = (Activity) getContext();
			final Vouchers vouchersItem = getItem(position);
			VouchersListHolder listholder = null;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_my_order_vouchers_list, null);
				listholder = new VouchersListHolder();
				listholder.linearVouchersListItem = (LinearLayout) convertView.findViewById(R.id.linearVouchersListItem);
				listholder.ivVouchersType = (ImageView) convertView
						.findViewById(R.id.ivVouchersType);
				listholder.tvVouchersTitle = (TextView) convertView
						.findViewById(R.id.tvVouchersTitle);
				listholder.tvVouchersTime = (TextView) convertView
						.findViewById(R.id.tvVouchersTime);
				listholder.tvVouchersMoney = (TextView) convertView
						.findViewById(R.id.tvVouchersMoney);
				listholder.tvVouchersDesc = (TextView) convertView
						.findViewById(R.id.tvVouchersDesc);
				listholder.ivVouchersUsed = (ImageView) convertView
						.findViewById(R.id.ivVouchersUsed);
				convertView.setTag(listholder);
			} else {
				listholder = (VouchersListHolder) convertView.getTag();
			}

			// Type "1" gets the blue style and goods icon; any other value, including null, gets
			// the yellow style and entire icon.
			if ("1".equals(vouchersItem.Type)) {
				listholder.linearVouchersListItem.setBackgroundResource(R.drawable.selector_vouchers_layout_blue);
				listholder.ivVouchersType.setBackgroundResource(R.drawable.vouchers_goods_on);
			} else {
				listholder.linearVouchersListItem.setBackgroundResource(R.drawable.selector_vouchers_layout_yellow);
				listholder.ivVouchersType.setBackgroundResource(R.drawable.vouchers_entire_on);
			}
			
			listholder.tvVouchersTitle.setText(vouchersItem.Title);
			// Dates are joined as "begin-end" exactly as the server sent them.
			listholder.tvVouchersTime.setText(vouchersItem.BeginDate + "-" + vouchersItem.EndDate);
			listholder.tvVouchersMoney.setText("￥" + vouchersItem.DenominationMoney);
			listholder.tvVouchersDesc.setText(vouchersItem.Desc);

			// Uses the IDs from the latest server response; the ID the user tapped is marked only
			// if the server kept it.
			if (StringArrayFuns.CheckStringExist(vouchersInfo.UsedVouchersIds, vouchersItem.ID)) {
				// 已经被选中
					if("1".equals(vouchersItem.Type)){//type=1,商品型优惠券
						listholder.ivVouchersUsed.setImageDrawable(getResources().getDrawable(R.drawable.vouchers_select_goods));
					}else{
						listholder.ivVouchersUsed.setImageDrawable(getResources().getDrawable(R.drawable.vouchers_select_entire));
					}
					
					// The check image drawable follows the same type split as the background
					// above.
					listholder.ivVouchersUsed.setVisibility(View.VISIBLE);
			} else {
				// 没有被选中
				listholder.ivVouchersUsed.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
	
	/**
	 * 每一分组下的现金券列表项viewholder
	 *
	 */
	static class VouchersListHolder {
		private LinearLayout linearVouchersListItem;		
		private ImageView ivVouchersType;
		private TextView tvVouchersTitle;
		private TextView tvVouchersTime;
		private TextView tvVouchersMoney;
		private TextView tvVouchersDesc;
		private ImageView ivVouchersUsed;
	}
}
