/*
 * Shows the signed-in user's orders for one query type as a paged, pull-to-refresh list and lets
 * each row start the actions its order allows. onCreate reads the query type and title from the
 * intent and loads page 1. Each GetOrderListTask result goes through showData into the shared
 * orderList, which MyListAdapter reads directly. onRefreshed then updates the pull header, the
 * footer and the load-more switch. A refresh, a cancelled order, or a child screen returning
 * RESULT_OK all reload page 1 with replacement, while load-more appends the next page.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.activitys.pay.PayFun;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.CancelOrderTask;
import com.elrilor.xxgy.business.async.order.GetOrderListTask;
import com.elrilor.xxgy.business.async.order.QueryOrderInfoTask;
import com.elrilor.xxgy.controls.MyDeliveryManCall;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.general.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * OrderListActivity
 * 我的订单，订单列表
 */
public class OrderListActivity extends AbstractAsyncActivity implements XListView.IXListViewListener {
	
	/**
	 * 跳转该界面时传递该参数，查询条件
	 */
	public static final String QUERY_TYPE = "queryType";
	/**
	 * 跳转该界面时传递该参数，标题
	 */
	public static final String TITLE = "title";
	
	/**
	 * 查询条件
	 */
	private int queryType = 0;
	/**
	 * Title shown in the middle of the top nav; it is null when the intent carries no TITLE extra.
	 */
	private String title;
	/**
	 * One-based page number of the last page loaded; onRefresh resets it to 1 and a successful
	 * load-more advances it by one.
	 */
	private int ListViewCurrentIndex = 1;
	private AbstractNavLMR nav = null;
	/**
	 * Pull-to-refresh list whose listener is this activity, so onRefresh and onLoadMore below are
	 * its callbacks.
	 */
	protected XListView listView = null;
	
	/**
	 * Backing list shared by reference with dataAdapter, so changing it and calling
	 * notifyDataSetChanged is enough to redraw the rows.
	 */
	protected List<Order> orderList = null;
	/**
	 * Created lazily by the first showData call and kept for the life of the activity.
	 */
	protected ArrayAdapter<Order> dataAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_order_list);
		
		// Falls back to 0 when the caller passes no query type.
		queryType = getIntent().getIntExtra(QUERY_TYPE, 0);
		title = getIntent().getStringExtra(TITLE);
		
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving through the nav's left button always reports RESULT_OK to whichever
				// screen started this one.
				setResult(RESULT_OK);
				finish();
			}
		});
		nav.setMiddleText(title);
		
		// Must exist before the first LoadData, because showData adds to it without a null check.
		orderList = new ArrayList<Order>();
		listView = (XListView) findViewById(R.id.order_list);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		
		// The first load appends rather than replaces; the list is still empty, so the result is
		// the same.
		LoadData(ListViewCurrentIndex, false);
	}
	
	/**
	 * Requests page pageIndex with a page size of 10 for the current queryType; isCover true
	 * replaces the shown orders, false appends them.
	 */
	private void LoadData(final int pageIndex, final boolean isCover){
		new GetOrderListTask(queryType, pageIndex, 10, OrderListActivity.this, new AbstractAsyncCallBack<List<Order>>(OrderListActivity.this) {
			@Override
			public void OperatedSuccess(List<Order> obj) {
				// The index is stored only on success; for example, a load-more from index 2 asks
				// for page 3, and only after page 3 arrives does the index become 3.
				ListViewCurrentIndex = pageIndex;
				showData(obj, isCover);
				// An empty or null page only stops the pull header and footer; the last-page flag
				// is read from the first order only.
				if (obj != null && obj.size() > 0)
					onRefreshed(obj.get(0).getIsLastPage());
				else {
					listView.stopRefresh();
					listView.stopLoadMore();
				}
			}
		}).execute();
	}
	
	// 填充数据到ListView中
	protected void showData(List<Order> data, boolean isCover){
		// The clear happens before the add so that a refresh shows only page 1 and not page 1
		// twice.
		if (isCover) {
			orderList.clear();
		}
		// A null page adds nothing; the caller passes the task result straight through.
		if (data != null) {
			orderList.addAll(data);
		}
		
		// The empty view and its button are wired only while the list is empty; the button sets
		// MainFragmentActivity.MainOn to "fruit", opens that screen and closes this one.
		if (orderList.size() == 0) {
			View emptyView = findViewById(R.id.empty_list_view);
			listView.setEmptyView(emptyView);
			Button btnToBuy = (Button) emptyView.findViewById(R.id.btnToBuy);
			btnToBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					MainFragmentActivity.MainOn = "fruit";
					intent.setClass(OrderListActivity.this, MainFragmentActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
		
		// notifyDataSetChanged is enough after the first call because the adapter wraps the same
		// orderList instance.
		if (dataAdapter != null) {
			dataAdapter.notifyDataSetChanged();
		}else{
			dataAdapter = new MyListAdapter(this, orderList);
			listView.setAdapter(dataAdapter);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 子界面操作成功返回后，重新加载数据
		if (RESULT_OK == resultCode) {
			// Reloads from page 1 and replaces the list, as a refresh does.
			ListViewCurrentIndex = 1;
			LoadData(ListViewCurrentIndex, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onRefresh() {
		ListViewCurrentIndex = 1;
		LoadData(ListViewCurrentIndex, true);
	}
	
	@Override
	public void onLoadMore() {
		// The next page is requested and the index only moves forward once that page has loaded,
		// so a failed load asks for the same page next time.
		LoadData(ListViewCurrentIndex + 1, false);
	}
	
	/**
	 * Ends both the refresh and load-more animations, then turns load-more off only when
	 * isLastPage is exactly "1"; for example, "0" or null keeps it on, so the user can pull for
	 * another page.
	 */
	protected void onRefreshed(String isLastPage) {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		
		listView.setPullLoadEnable(!"1".equals(isLastPage));
	}

	/**
	 * Binds one row per order and shows only the action buttons that the order's flags allow, each
	 * wired to its own task or screen.
	 */
	public class MyListAdapter extends ArrayAdapter<Order>{
		
		private Activity activity = null;
		private LayoutInflater inflater = null;
		
		public MyListAdapter(Activity hostActivity, List<Order> listItems) {
			super(hostActivity, 0, listItems);
			
			this.activity = hostActivity;
			this.inflater = LayoutInflater.from(this.activity);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final Order order = getItem(position);
			ViewHolder viewHolder = null;
			
			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				
				// Inflated with a null parent, so the root's layout params from the XML are not
				// applied.
				convertView = this.activity.getLayoutInflater().inflate(
						R.layout.layout_activity_order_listitem, null);
				
				viewHolder = new ViewHolder();
				
				viewHolder.OrderTime = (TextView) convertView.findViewById(R.id.OrderTime);
				viewHolder.OrderState = (TextView) convertView.findViewById(R.id.OrderState);
				viewHolder.SummaryImage = (ImageView) convertView.findViewById(R.id.SummaryImage);
				viewHolder.Summary = (TextView) convertView.findViewById(R.id.Summary);
				viewHolder.Tips = (TextView) convertView.findViewById(R.id.Tips);
				viewHolder.OrderMoney = (AbstractMoney) convertView.findViewById(R.id.OrderMoney);
				viewHolder.GoodsNum = (TextView) convertView.findViewById(R.id.GoodsNum);
				viewHolder.BtnPay = (Button) convertView.findViewById(R.id.BtnPay);
				viewHolder.BtnCancel = (Button) convertView.findViewById(R.id.BtnCancel);
				viewHolder.BtnContactDelivery = (Button) convertView.findViewById(R.id.BtnContactDelivery);
				viewHolder.BtnEvaluate = (Button) convertView.findViewById(R.id.BtnEvaluate);
				viewHolder.BtnQRCode = (Button) convertView.findViewById(R.id.BtnQRCode);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.OrderTime.setText(order.getOrderDate());
			viewHolder.OrderState.setText(order.StateName);
			ImageLoader.getInstance().displayImage(order.SummaryPicture, viewHolder.SummaryImage,
					Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			viewHolder.Summary.setText(order.SummaryText);
			viewHolder.Tips.setText(order.Tips);
			viewHolder.OrderMoney.setMoneyValue(order.PayMoney);
			
			// Rows are recycled, so every button sets both its visibility and its listener on both
			// branches; otherwise a reused row would keep the previous order's button and click
			// target.
			if (order.CanCancelOrder) {
				viewHolder.BtnCancel.setVisibility(View.VISIBLE);
				viewHolder.BtnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String promptMsg = activity.getResources().getString(R.string.order_cancel_prompt);
						MyDialog dialog = new MyDialog(activity, promptMsg, new MyDialog.DialogCallBack() {
							@Override
							public void onResultOK() {
								// Cancel happens only after the user confirms the dialog; on
								// success any server "msg" is toasted and the list is reloaded
								// from page 1 with replacement.
								new CancelOrderTask(order.getId(), OrderListActivity.this,
										new AbstractAsyncCallBack<Map<String, String>>(activity) {
									@Override
									public void OperatedSuccess(Map<String, String> obj) {
										String msg = obj.get("msg");
										if (msg != null && !"".equals(msg)) {
											MyToast.show(activity, msg);
										}
										ListViewCurrentIndex = 1;
										LoadData(ListViewCurrentIndex, true);
									}
								}).execute();
							}
							@Override
							public void onResultCancel() { }
						});
						dialog.setBtnOKText(activity.getResources().getString(R.string.order_cancel_prompt_btn_ok));
						dialog.setBtnCancelText(activity.getResources().getString(R.string.order_cancel_prompt_btn_cancel));
						dialog.show(v);
					}
				});
			} else {
				viewHolder.BtnCancel.setVisibility(View.GONE);
				viewHolder.BtnCancel.setOnClickListener(null);
			}
			
			if (order.CanPay) {
				viewHolder.BtnPay.setVisibility(View.VISIBLE);
				viewHolder.BtnPay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Payment is started from the order id alone, with this activity as the
						// host for the pay flow.
						new PayFun().GetOrderPayInfo(order.getId(), null, OrderListActivity.this);
					}
				});
			} else {
				viewHolder.BtnPay.setVisibility(View.GONE);
				viewHolder.BtnPay.setOnClickListener(null);
			}
			
			if (order.CanEvaluate) {
				viewHolder.BtnEvaluate.setVisibility(View.VISIBLE);
				viewHolder.BtnEvaluate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Fetches the full order before opening the evaluation screen; request
						// code 20 goes through the host activity, so a RESULT_OK from that screen
						// reaches onActivityResult and reloads the list.
						new QueryOrderInfoTask(order.getId(), OrderListActivity.this,
								new AbstractAsyncCallBack<Order>(OrderListActivity.this) {
							@Override
							public void OperatedSuccess(Order order) {
								Intent intent = new Intent();
								intent.putExtra("ORDER", order);
								intent.setClass(OrderListActivity.this, EvaluateOrderActivity.class);
								activity.startActivityForResult(intent, 20);
							}
						}).execute();
					}
				});
			} else {
				viewHolder.BtnEvaluate.setVisibility(View.GONE);
				viewHolder.BtnEvaluate.setOnClickListener(null);
			}
			
			if (order.CanContract) {
				viewHolder.BtnContactDelivery.setText(order.ContractText);
				viewHolder.BtnContactDelivery.setVisibility(View.VISIBLE);
				viewHolder.BtnContactDelivery.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The delivery contact pop-up is anchored at the tapped button; only its
						// callback places the call.
						new MyDeliveryManCall(order.ContractText, order.ContractTel, 
								getApplicationContext(), new MyDeliveryManCall.DeliveryManCallBack() {
							@Override
							public void callServicePhone() {
								// 调用系统拨打电话
								Intent phoneIntent = new Intent("android.intent.action.CALL", 
										Uri.parse("tel:" + order.ContractTel));
								startActivity(phoneIntent);
							}
						}).show(v);
					}
				});
			} else {
				viewHolder.BtnContactDelivery.setVisibility(View.GONE);
				viewHolder.BtnContactDelivery.setOnClickListener(null);
			}
			
			// A null or empty QRCodeUrl hides the pickup-code button; any other value opens it as
			// a page in HtmlActivity.
			if (order.QRCodeUrl == null || "".equals(order.QRCodeUrl)) {
				viewHolder.BtnQRCode.setVisibility(View.GONE);
				viewHolder.BtnQRCode.setOnClickListener(null);
			} else {
				viewHolder.BtnQRCode.setVisibility(View.VISIBLE);
				viewHolder.BtnQRCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("TITLE", "提货码");
						intent.putExtra("URL", order.QRCodeUrl);
						intent.setClass(OrderListActivity.this, HtmlActivity.class);
						startActivity(intent);
					}
				});
			}
			
			// A tap on the row opens the order detail with request code 1000; a RESULT_OK from
			// that screen reloads the list from page 1.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("OID", order.getId());
					intent.setClass(OrderListActivity.this, OrderDetailActivity.class);
					startActivityForResult(intent, 1000);
				}
			});
			
			return convertView;
		}
	}
	
	/**
	 * Caches a row's child views in the row's tag so that rebinding a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {
		private TextView OrderTime;
		private TextView OrderState;
		private ImageView SummaryImage;
		private TextView Summary;
		private TextView Tips;
		private AbstractMoney OrderMoney;
		private TextView GoodsNum;
		private Button BtnPay;				// 支付
		private Button BtnCancel;			// 取消订单
		private Button BtnContactDelivery;	// 联系配送
		private Button BtnEvaluate;			// 评论
		private Button BtnQRCode;			// 二维码
	}
}
