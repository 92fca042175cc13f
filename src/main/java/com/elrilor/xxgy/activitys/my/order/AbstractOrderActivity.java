/*
 * Shows the details of one order whose id arrives as the ORDERID intent extra: onCreate reads the
 * id, and loadData runs QueryOrderInfoTask, whose callback stores the result in the shared order
 * field and calls showData. showData binds the invoice, payment, money summary, goods list, order
 * log list, remark and delivery address views, then hands off to the subclass through
 * showPageOtherData. Screens launched with the request codes below report back through
 * onActivityResult, which writes the returned value into order and refreshes only the matching
 * view. The nested adapters render goods rows and log rows, caching each row's child views in a
 * holder stored as the row's tag.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.general.GoodsDetailActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressEditActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.QueryOrderInfoTask;
import com.elrilor.xxgy.controls.MyDeliveryManCall;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.Invoice;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.entitys.OrderLogs;
import com.elrilor.xxgy.entitys.PayTypeItem;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.utils.PicUtil;

import java.util.List;

public abstract class AbstractOrderActivity extends AbstractAsyncActivity 
{
	/**
	 * Intent extra key under which the caller passes the order id; it is read once in onCreate.
	 */
	protected static final String ORDER_ID = "ORDERID";
	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the returning screen
	 * apart only by these values, so each must stay distinct.
	 */
	protected static int REQUEST_CODE_FOR_LOGIN = 100;
	protected static final int REQUEST_CODE_FOR_SEL_DELIVERY_ADDRESS = 1000;
	protected static final int REQUEST_CODE_FOR_INVOICE = 2000;
	protected static final int REQUEST_CODE_FOR_PAYTYPE  = 3000;
	protected static final int REQUEST_CODE_FOR_REMARK = 4000;
	protected static final int REQUEST_CODE_FOR_VOUCHERS = 5000;
	protected static final int REQUEST_CODE_FOR_DELIVERYTIME =6000;
	
	protected AbstractNavLMR nav = null;
	
	/**
	 * Null until a query callback runs; a failed query replaces it with an empty Order so showData
	 * can still bind the views.
	 */
	protected Order order = null;
	
	protected View layoutInvoice = null;
	protected View layoutPayType = null;
	protected View layoutOrderLogs = null;
	protected View layoutRemark = null;
	
	/**
	 * Sent as CAN_MODIFY to the remark screen; it stays false unless a subclass sets it.
	 */
	protected boolean canModifyRemark = false;
	
	protected View btnAddressGo = null;
	protected View btnInvoiceGo = null;
	protected View btnPayTypeGo = null;
	
	protected TextView tv_postage = null;
	protected AbstractMoney moneyAllBottom = null;
	
	/**
	 * Order id from the launching intent, reused by every call to loadData, including the reload
	 * after a login result.
	 */
	protected String orderId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// getStringExtra returns null when the extra is absent; the value is handed unchanged to
		// QueryOrderInfoTask.
		orderId = this.getIntent().getStringExtra(ORDER_ID);
		
		loadData();
	}

	protected void loadData()
	{
		// Both callbacks end in showData, so the screen is bound even when the query fails; the
		// failure path first swaps in a blank Order and then lets the base callback handle the
		// failure code.
		QueryOrderInfoTask task = new QueryOrderInfoTask(orderId,this,new AbstractAsyncCallBack<Order>(this){
			@Override
			public void OperatedSuccess(Order order) 
			{
				AbstractOrderActivity.this.order = order;
				
				showData(false);
			}
			@Override
			public void OperatedFail(Order order,String failCode) 
			{
				AbstractOrderActivity.this.order = new Order();
				showData(false);
				super.OperatedFail(order, failCode);
			}
				
		});
		
		// Runs asynchronously, so order stays null until a callback fires and nothing may read it
		// before then.
		task.execute();
	}
	/**
	 * Binds the order to the views of the current layout and must run only after order is set. The
	 * invoice and pay-type layouts, the top nav, the bottom money view and the goods list with its
	 * toggle views are used without null checks, so they must exist in the layout; the integral,
	 * balance, voucher, postage, discount, log, remark and top sections are skipped when absent.
	 * nullAddrPromotion decides whether a missing address opens the address editor.
	 */
	protected void showData(boolean nullAddrPromotion)
	{
		
		layoutInvoice = this.findViewById(R.id.layout_invoice);
		// The whole invoice row is hidden when the order needs no invoice.
		layoutInvoice.setVisibility((order.isNeedInvoice() ? View.VISIBLE : View.GONE));
		layoutPayType = this.findViewById(R.id.layout_paytype);
		layoutOrderLogs = this.findViewById(R.id.layout_order_status_log);

        layoutRemark =  this.findViewById(R.id.layout_remark);
        
		// Both sections contain a child with the same id btn_go, so each is looked up inside its
		// own parent layout rather than on the activity.
		btnInvoiceGo = layoutInvoice.findViewById(R.id.btn_go);
		btnPayTypeGo = layoutPayType.findViewById(R.id.btn_go);
		
		nav = (AbstractNavLMR)findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener()
		{

			@Override
			public void onClick(View v) {
				AbstractOrderActivity.this.finish();
			}
			
		});
		
		TextView tvInvoice = (TextView)findViewById(R.id.tv_order_invoice);
		TextView tvPayType = (TextView)findViewById(R.id.tv_order_paytype);
		
		moneyAllBottom = (AbstractMoney)findViewById(R.id.money_all_bottom);
		
		tvInvoice.setText(order.getInvoiceStr());
		
		tvPayType.setText(order.getPayTypeStr());
		
		moneyAllBottom.setMoneyValue(order.getAllMoney());
		
		//显示使用的积分、余额和现金券
	
		LinearLayout layout_used_integral = (LinearLayout)findViewById(R.id.layout_used_integral);
		if(layout_used_integral != null)
		{
			TextView tv_integralInfo = (TextView)findViewById(R.id.tv_integral_info);
			if(tv_integralInfo != null)
			{
				// Example: UsedIntegral 200 with UsedIntegralMoneyForQuery 2 shows 订单使用200分抵用2元; a
				// value of zero or less shows the not-used message instead.
				if(order.UsedIntegral > 0)
				{
					tv_integralInfo.setText("订单使用"+order.UsedIntegral+"分抵用"+order.UsedIntegralMoneyForQuery+"元");
				}
				else
				{
					tv_integralInfo.setText("订单未使用积分");
				}
			}
		}
	
		LinearLayout layout_used_mymoney = (LinearLayout)findViewById(R.id.layout_used_mymoney);
		if(layout_used_mymoney != null)
		{
			TextView tv_mymoneyinfo = (TextView)findViewById(R.id.tv_mymoney_info);
			if(tv_mymoneyinfo != null)
			{
				// Same rule as for points: a positive amount is shown in yuan, and zero or a
				// negative value falls back to the not-used message.
				if(order.UsedMyMoneyForQuery > 0)
				{
					tv_mymoneyinfo.setText("订单使用余额"+order.UsedMyMoneyForQuery+"元");
				}
				else{
					tv_mymoneyinfo.setText("订单未使用余额");
				}
			}
		}

		LinearLayout layout_used_vouchers = (LinearLayout)findViewById(R.id.layout_used_vouchers);
		if(layout_used_vouchers !=  null)
		{
			TextView tv_vouchersinfo = (TextView)findViewById(R.id.tv_vouchers_info);
			if(tv_vouchersinfo != null)
			{
				if(order.UsedVouchersForQuery > 0)
				{
					tv_vouchersinfo.setText("订单使用现金券抵用"+order.UsedVouchersForQuery+"元");
				}
				else
				{
					tv_vouchersinfo.setText("订单未使用现金券");
				}
			}
		}
		// Kept in a protected field, unlike the discount view, so subclasses can still reach it
		// after binding.
		tv_postage = (TextView)findViewById(R.id.tv_postage);
		if(tv_postage != null)
		{
			tv_postage.setText("￥"+order.Postage);
		}
		TextView tv_discount = (TextView)findViewById(R.id.tv_discount);
		if(tv_discount != null)
		{
			tv_discount.setText("￥"+order.DiscountedMoney);
		}
		
		
		final ImageView img_goods_list = (ImageView)findViewById(R.id.img_goods_list);
		final View layout_goods_list = findViewById(R.id.layout_goods_list);
		final View layout_goods_list_info = findViewById(R.id.layout_goods_list_info);
		goods_list = (ListView)findViewById(R.id.goods_list);
		// Tapping the header toggles the panel between GONE and VISIBLE and flips the arrow to
		// match; any state other than GONE, including INVISIBLE, counts as open.
		layout_goods_list.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(layout_goods_list_info.getVisibility()!=View.GONE)
				{
					layout_goods_list_info.setVisibility(View.GONE);
					img_goods_list.setImageResource(R.drawable.arrow_down);
				}
				else
				{
					layout_goods_list_info.setVisibility(View.VISIBLE);
					img_goods_list.setImageResource(R.drawable.arrow_up);
				}
			}			
		});
		// 商品列表
		MyListAdapter goodsListAdapter = new MyListAdapter(this, order.getGoodsInfoList());
		// A new adapter is built on each showData call and replaces the previous one.
		goods_list.setAdapter(goodsListAdapter);
		
		final ImageView img_order_logs = (ImageView)findViewById(R.id.img_order_logs);
		final View layout_order_log_list = findViewById(R.id.layout_order_log_list);
		final View layout_order_log_info = findViewById(R.id.layout_order_log_info);
		ListView order_log_list = (ListView)findViewById(R.id.lv_order_log);
		// Only the info panel is null-checked; when it is present, the header view and the log
		// ListView must also exist.
		if(layout_order_log_info!=null)
		{
			layout_order_log_list.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v)
				{
					if(layout_order_log_info.getVisibility()!=View.GONE)
					{
						layout_order_log_info.setVisibility(View.GONE);
						img_order_logs.setImageResource(R.drawable.arrow_down);
					}
					else
					{
						layout_order_log_info.setVisibility(View.VISIBLE);
						img_order_logs.setImageResource(R.drawable.arrow_up);
					}
				}			
			});
			// 订单日志列表
			OrderLogsAdapter orderLogsListAdapter = new OrderLogsAdapter(this,order.getOrderLogList());
			order_log_list.setAdapter(orderLogsListAdapter);
		}
		
		// This subclass hook runs after the shared sections are bound and before the remark and
		// address, so it can read any view set above.
		showPageOtherData();
		

		// The remark screen receives the order id, the edit permission and the current text; its
		// result returns under REQUEST_CODE_FOR_REMARK.
		if(layoutRemark != null)
		{
			loadRemark(order.getOrderRemark());
			layoutRemark.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					Intent intent = new Intent();
					intent.putExtra("ORDER_ID",order.getId());
					intent.putExtra("CAN_MODIFY",canModifyRemark);
					intent.putExtra("REMARK",order.getOrderRemark());
					intent.setClass(AbstractOrderActivity.this, OrderRemarkActivity.class);
					startActivityForResult(intent,REQUEST_CODE_FOR_REMARK);
				}
			});
		}
		
		// With no address and nullAddrPromotion true, this opens the address editor at once; both
		// loadData callbacks pass false, so only a subclass call can trigger that.
		loadDeliveryAddress(order.getAddress(), nullAddrPromotion);
		
		// Moves focus to the top container, when the layout has one, so the page does not open
		// focused on a view further down.
		LinearLayout linearTop= (LinearLayout)this.findViewById(R.id.linerTop);
		if(linearTop!=null)
		{
			linearTop.setFocusable(true);
			linearTop.setFocusableInTouchMode(true);
			linearTop.requestFocus();
		}
	}
	
	/**
	 * Called near the end of showData with order already set; subclasses bind their page-specific
	 * views here.
	 */
	protected abstract void showPageOtherData();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A login result of 10 reloads the order and 20 closes the screen; any other code is
		// ignored.
		if(requestCode == REQUEST_CODE_FOR_LOGIN)
		{
			if(resultCode == 10)
			{
				loadData();
			}
			else if(resultCode == 20)
				finish();
		}
		
		// Each branch copies the returned value into order before refreshing its view, so later
		// reads of order, such as the remark intent extras, see the user's choice.
		if(requestCode == REQUEST_CODE_FOR_SEL_DELIVERY_ADDRESS)//选择地址
		{
			if(resultCode == RESULT_OK)
			{
				DeliveryAddress address = (DeliveryAddress)data.getSerializableExtra("ADDRESS");
				order.setAddress(address);
				loadDeliveryAddress(address, false);
			}
			else if(resultCode == RESULT_OK)
			{
				DeliveryAddress address = (DeliveryAddress)data.getSerializableExtra("ADDRESS");
				order.setAddress(address);
				loadDeliveryAddress(address, false);
			}
		}
		else if(requestCode == REQUEST_CODE_FOR_INVOICE)//选择发票
		{
			// The invoice and remark screens signal success with the custom result codes 1000 and
			// 4000, not RESULT_OK; any other code leaves the order unchanged.
			if(resultCode == 1000)
			{
				Invoice invoice = (Invoice)data.getSerializableExtra("INVOICE");
				order.setInvoice(invoice);
				loadInvoice(invoice);
			}
		}
		else if(requestCode == REQUEST_CODE_FOR_PAYTYPE)//选择支付方式
		{
			if(resultCode == RESULT_OK)
			{
				PayTypeItem payType = (PayTypeItem)data.getSerializableExtra("PAY_TYPE");
				order.setPayType(payType);
				loadpayType(payType);
			}
		}
		else if(requestCode == REQUEST_CODE_FOR_REMARK)//订单留言
		{
			if(resultCode == 4000)
			{
				String remark = data.getStringExtra("REMARK");
				order.setOrderRemark(remark);
				loadRemark(remark);
			}
		}
			
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * When an address is present, it is written into the four address text views, which must exist
	 * in the layout.
	 */
	private void loadDeliveryAddress(DeliveryAddress address, boolean nullAddrPromotion)
	{
		if(address != null)
		{
			ImageView imgEnvelop = (ImageView)findViewById(R.id.img_envelop);
       	 	if(imgEnvelop != null)
       	 	{		
       	 		PicUtil.fixBackgroundRepeat(imgEnvelop);
       	 	}
       	 	
			TextView tvDeliveryAddressName = (TextView)findViewById(R.id.tv_name);
			TextView tvDeliveryAddressPhone = (TextView)findViewById(R.id.tv_phonenum);
			TextView tvDeliveryAddressAddress = (TextView)findViewById(R.id.tv_address);
			TextView tvDeliveryAddressArea = (TextView)findViewById(R.id.tv_area);
			
			tvDeliveryAddressName.setText(address.getName());
			tvDeliveryAddressPhone.setText(address.getPhone());
			tvDeliveryAddressAddress.setText(address.getAddress());
			tvDeliveryAddressArea.setText(address.getAreaName());
		}
		else if(nullAddrPromotion)
		{
			// 没有收货地址时打开新增地址页面
			Intent intent = new Intent();
			intent.putExtra("OPERATION_TYPE", "1");
			intent.setClass(AbstractOrderActivity.this, AddressEditActivity.class);	
			startActivityForResult(intent,REQUEST_CODE_FOR_SEL_DELIVERY_ADDRESS);
		}
	}
	
	
	/**
	 * A null invoice or pay type leaves the current text untouched, whereas loadRemark always
	 * writes, so a null remark empties its view.
	 */
	private void loadInvoice(Invoice invoice)
	{
		if(invoice != null)
		{
			TextView tvInvoiceSel = (TextView)findViewById(R.id.tv_order_invoice);
			tvInvoiceSel.setText(invoice.getTitle());
		}
	}
	private void loadpayType(PayTypeItem payType)
	{
		if(payType != null)
		{
			TextView tvPayType = (TextView)findViewById(R.id.tv_order_paytype);
			tvPayType.setText(payType.Name);
		}
	}
	private void loadRemark(String remark)
	{
		TextView tvRemark = (TextView)findViewById(R.id.tv_order_remark);
		tvRemark.setText(remark);
	}
	
	/**
	 * Shows the delivery-man row only when the order has one; otherwise it returns and leaves the
	 * row as the layout defines it.
	 */
	protected void loadDeliveryMan()
	{
		final Order.DeliveryMan man = order.GetDeliveryMan();
		if(man == null)
			return;
		
		((LinearLayout)findViewById(R.id.dilivery_man)).setVisibility(View.VISIBLE);
		
		final TextView tvDeliveryMan = (TextView)findViewById(R.id.tv_order_dilivery_man);
		// Example: a name N with tel 123 is shown as N(123).
		tvDeliveryMan.setText(man.name + "(" +man.tel+")");
		//点击后可拨打配送员电话
		tvDeliveryMan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup only handles the display; its callback places the call with an
				// ACTION_CALL intent, which dials directly and needs the CALL_PHONE permission.
				MyDeliveryManCall deliveryManCall = new MyDeliveryManCall(man.name,man.tel,getApplicationContext(),new MyDeliveryManCall.DeliveryManCallBack() {
					
					@Override
					public void callServicePhone() {
						Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" +man.tel));
						startActivity(phoneIntent); //启动Activity
					}
				});

				deliveryManCall.show(v);
				
			}
		});
		
	}
	
	// 商品列表的ListAdapter内部类
	public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser>
	{

		//设置一个activity
		private Activity activity = null;
		
		public MyListAdapter(Activity activity,List<GoodsInfoForUser> listItems) {
			super(activity,0,listItems);
			
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The adapter's context is the activity passed to the constructor; it is used to
			// inflate rows and to start the goods detail screen.
			Activity activity = (Activity)this.getContext();
			
			final GoodsInfoForUser goods = this.getItem(position);
			
			ViewHolder viewHolder = null;
			// A new row is inflated and its child views are cached in a ViewHolder tag; a recycled
			// row reuses that holder, so only the binding below runs for each position.
			if(convertView == null)
			{

				convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_order_detail_part_goods_list, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView=(ImageView)convertView.findViewById(R.id.img);
				viewHolder.tvName = (TextView)convertView.findViewById(R.id.tv_goodsname);
				viewHolder.moneyPrice = (AbstractMoney)convertView.findViewById(R.id.money_price);
				viewHolder.tvNum = (TextView)convertView.findViewById(R.id.tv_num);
				
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			ImageLoader.getInstance().displayImage(goods.getDefaultImgUrl(), 
				viewHolder.imageView,
				Global.UIL.LargeImageOptions,
				Global.UIL.AnimateFirstListener);
			// The listener is set again on every bind, so a recycled row opens the goods it now
			// shows, not the goods it showed before.
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击图片打开商品详情
					Intent intent = new Intent();
		            intent.setClass(activity, GoodsDetailActivity.class);
		            Bundle bundle = new Bundle();
                    bundle.putString("goods_id", goods.getId());
		            intent.putExtras(bundle);
		            activity.startActivity(intent);
				}
			});
			viewHolder.tvName.setText(goods.getGoodsName());
			viewHolder.moneyPrice.setMoneyValue(goods.getCmPrice(),goods.getUnit());
			// ShoppingChartAmount is formatted into the order_goods_list_num string resource.
			String chearing_goods_list_num = activity.getResources().getString(R.string.order_goods_list_num,goods.ShoppingChartAmount);
			viewHolder.tvNum.setText(chearing_goods_list_num);
			
			return convertView;
		}
		
	}
	
	// 声明订单日志的ListAdapter内部类
	public class OrderLogsAdapter extends ArrayAdapter<OrderLogs>
	{
		public OrderLogsAdapter(Activity activity, List<OrderLogs> listItems) {
			super(activity,0,listItems);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity)this.getContext();
			
			OrderLogs log = this.getItem(position);
			
			OrderLogViewHolder orderLogViewHolder = null;
			if(convertView == null)
			{
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_order_detail_part_status_log_listview_component, null);
				orderLogViewHolder = new OrderLogViewHolder();
				orderLogViewHolder.tvTime = (TextView)convertView.findViewById(R.id.tv_log_time);
				// The original colour lists are saved once per inflated row so the else branch
				// below can restore them when the row is recycled.
				orderLogViewHolder.tvTimeColors = orderLogViewHolder.tvTime.getTextColors();
				orderLogViewHolder.tvDesc = (TextView)convertView.findViewById(R.id.tv_log_desc);
				orderLogViewHolder.tvDescColors = orderLogViewHolder.tvDesc.getTextColors();
				
				convertView.setTag(orderLogViewHolder);
			}
			else
			{
				orderLogViewHolder = (OrderLogViewHolder)convertView.getTag();
			}
			
			orderLogViewHolder.tvTime.setText(log.getTime());
			orderLogViewHolder.tvDesc.setText(log.getDesc());
			
			// The first log entry is highlighted in orange. Other positions get the layout's
			// original colours back, so a recycled row that showed position 0 does not stay orange.
			if(position==0)
			{
				orderLogViewHolder.tvTime.setTextColor(getResources().getColor(R.color.font_color_orange));
				orderLogViewHolder.tvDesc.setTextColor(getResources().getColor(R.color.font_color_orange));
			}
			else
			{
				orderLogViewHolder.tvTime.setTextColor(orderLogViewHolder.tvTimeColors);
				orderLogViewHolder.tvDesc.setTextColor(orderLogViewHolder.tvDescColors);
			}
			return convertView;
		}		
    }
	
	// 商品列表的ViewHolder静态类
	static class ViewHolder {
	    private ImageView imageView;
		private TextView tvName;
	    private AbstractMoney moneyPrice;
	    private TextView tvNum;
	}
	
	// 声明OrderLogViewHolder静态类
	static class OrderLogViewHolder
	{
		private TextView tvTime;
		private ColorStateList tvTimeColors;
		private TextView tvDesc;
		private ColorStateList tvDescColors;
	}
	
	protected ListView goods_list = null;
	protected ListView promotion_list = null;
}
