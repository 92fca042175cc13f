/*
 * Shows the details of one order and lets the user act on it. onCreate reads the order id from the
 * "OID" extra and binds every view, then LoadData runs QueryOrderInfoTask, and its success
 * callback passes the fetched Order to ShowData, which fills the screen. Each action button is
 * shown and given a listener only when the matching Order flag is true; otherwise it is hidden and
 * its listener is cleared. A successful cancel, or RESULT_OK coming back from the evaluation
 * screen (request code 20), sets RESULT_OK on this activity and finishes it. StateListAdapter
 * draws the order's log entries and highlights the first one.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.activitys.pay.PayFun;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.CancelOrderTask;
import com.elrilor.xxgy.business.async.order.QueryOrderInfoTask;
import com.elrilor.xxgy.controls.MyDeliveryManCall;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MySectionForOrder;
import com.elrilor.xxgy.controls.MySectionForOrderQuery;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.entitys.OrderLogs;
import com.elrilor.xxgy.entitys.PickUpAddress;
import com.elrilor.xxgy.entitys.PickUpType;
import com.elrilor.xxgy.general.ListViewFuns;

import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends AbstractAsyncActivity {
	/**
	 * Replaced in onCreate by the "OID" extra; getStringExtra gives null instead of the empty
	 * default when that extra is missing.
	 */
	String oid=""; //订单号
	/**
	 * Built in ShowData from the order's log list and attached to OrderStateListView.
	 */
	StateListAdapter adapter;
	OrderFuns.OrderGoodsListAdapter goodsAdapter;
	
	
	//-------界面控件定义-------
	
	AbstractNavLMR nav;//顶部导航条
	TextView Tips;//特别提示
	ScrollView MainScrollView;
	TextView OrderCode;//订单编号
	TextView OrderDeliveryTimeTitle;//标题：配送时间
	TextView OrderDeliveryTime;//订单配送时间
	LinearLayout OrderDeliveryManLinear;//配送员整体
	TextView OrderDeliveryMan;//配送员名称
	MySectionForOrder SectionPickUp;//配送方式
	LinearLayout LayoutPickUpAddress;//自提地址
	TextView PUAName;//自提地址名称
	TextView PUAAddress;//自提地址详细
	TextView PUATel;//自提地址电话
	LinearLayout LayoutContractSelf;//联系自提点
	ImageView BtnContactPUA;//联系自提点按钮	
	LinearLayout LayoutAddress;//配送地址

	TextView AddressPerson;//收货人
	TextView AddressTel;
	TextView AddressDetail;//地址详情

	MySectionForOrder SectionOrderState;//状态标题
	ListView  OrderStateListView;//订单状态列表
	
	
	MySectionForOrder SectionGoodsList;//物品清单标题
	ListView GoodsListView;//物品清单列表


	/**
	 * Price breakdown rows, all filled in ShowData; the deduction rows get a "-￥" prefix and
	 * smaller coloured text.
	 */
	MySectionForOrderQuery SectionGoodsMoney = null;
	MySectionForOrderQuery SectionPostage = null;
	MySectionForOrderQuery SectionDiscountOff = null;
	MySectionForOrderQuery SectionVouchers = null;
	MySectionForOrderQuery SectionIntegral = null;
	MySectionForOrderQuery SectionBalance = null;
	MySectionForOrderQuery SectionReturnMoney = null;
	MySectionForOrder SectionPayMoney = null;
	
	
	MySectionForOrder SectionPayType = null;
	MySectionForOrder SectionRemark = null;//备注

	/**
	 * Action buttons whose visibility and listeners are set in ShowData from the order's Can*
	 * flags.
	 */
	Button BtnCancel = null;
	Button BtnPay = null;
	Button BtnContactDelivery = null;
	Button BtnEvaluate = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The id must be read before LoadData, which sends it to QueryOrderInfoTask.
		oid = intent.getStringExtra("OID");
		
		// The layout must be set before any findViewById below, or those lookups find no views.
		setContentView(R.layout.layout_activity_order_detail);
		
		nav=(AbstractNavLMR)findViewById(R.id.TopNav);
		// The left nav button only closes the screen and returns no result.
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Tips = (TextView)findViewById(R.id.Tips);

		MainScrollView = (ScrollView)findViewById(R.id.MainScrollView);
		
		OrderCode = (TextView)findViewById(R.id.OrderCode);
		OrderDeliveryTimeTitle = (TextView)findViewById(R.id.OrderDeliveryTimeTitle);
		OrderDeliveryTime = (TextView)findViewById(R.id.OrderDeliveryTime);
		OrderDeliveryManLinear = (LinearLayout)findViewById(R.id.OrderDeliveryManLinear);
		OrderDeliveryMan = (TextView)findViewById(R.id.OrderDeliveryMan);
		
		SectionPickUp = (MySectionForOrder)findViewById(R.id.SectionPickUp);
		LayoutPickUpAddress = (LinearLayout)findViewById(R.id.LayoutPickUpAddress);
		PUAName = (TextView)findViewById(R.id.PUAName);
		PUAAddress = (TextView)findViewById(R.id.PUAAddress);
		PUATel = (TextView)findViewById(R.id.PUATel);
		LayoutContractSelf = (LinearLayout)findViewById(R.id.LayoutContractSelf);
		BtnContactPUA = (ImageView)findViewById(R.id.BtnContactPUA);
		LayoutAddress = (LinearLayout)findViewById(R.id.LayoutAddress);
		AddressPerson = (TextView)findViewById(R.id.AddressPerson);
		AddressTel = (TextView)findViewById(R.id.AddressPhone);
		AddressDetail = (TextView)findViewById(R.id.AddressDetail);

		SectionOrderState = (MySectionForOrder)findViewById(R.id.SectionOrderState);
		OrderStateListView= (ListView)findViewById(R.id.OrderStateList);
		
		
		SectionGoodsList = (MySectionForOrder)findViewById(R.id.SectionGoodsList);
		GoodsListView = (ListView)findViewById(R.id.OrderGoodsList);

		
		SectionGoodsMoney = (MySectionForOrderQuery)findViewById(R.id.SectionGoodsMoney);
		SectionPostage = (MySectionForOrderQuery)findViewById(R.id.SectionPostage);
		SectionDiscountOff = (MySectionForOrderQuery)findViewById(R.id.SectionDiscountOff);
		SectionVouchers = (MySectionForOrderQuery)findViewById(R.id.SectionVouchers);
		SectionIntegral = (MySectionForOrderQuery)findViewById(R.id.SectionIntegral);
		SectionBalance = (MySectionForOrderQuery)findViewById(R.id.SectionBalance);
		SectionReturnMoney = (MySectionForOrderQuery)findViewById(R.id.SectionReturnMoney);
		SectionPayMoney = (MySectionForOrder)findViewById(R.id.SectionPayMoney);
		
		
		
		SectionPayType = (MySectionForOrder)findViewById(R.id.SectionPayType);
		SectionRemark = (MySectionForOrder)findViewById(R.id.SectionRemark);

		BtnCancel =(Button) findViewById(R.id.BtnCancel);
		BtnPay=(Button) findViewById(R.id.BtnPay);
		BtnContactDelivery =(Button) findViewById(R.id.BtnContactDelivery);				
		BtnEvaluate =(Button) findViewById(R.id.BtnEvaluate);				
		
		
		//-----加载数据
		LoadData();
	}
	
	//加载数据
	private void LoadData(){
		//查询订单信息
		new QueryOrderInfoTask(oid,this, new AbstractAsyncCallBack<Order>(this) {	
			// Only the success case is overridden, so ShowData runs only after a successful query.
			@Override
			public void OperatedSuccess(Order obj) {
				ShowData(obj);
			}
		}).execute();	
	}
	
	//显示订单数据
	private void ShowData(final Order order){
		// The tip banner appears only for a non-null, non-empty Tips string and is hidden
		// otherwise.
		if (order.Tips!= null && !"".equals(order.Tips)){
			Tips.setVisibility(View.VISIBLE);
			Tips.setText(order.Tips);
		}else{
			Tips.setVisibility(View.GONE);
		}
		
		// With a pickup-code URL, the nav's right button shows the QR image and opens HtmlActivity
		// with the "TITLE" and "URL" extras it reads.
		if (order.QRCodeUrl!=null && !"".equals(order.QRCodeUrl)){
			nav.setRightImgResId(R.drawable.qrcode);
			nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("TITLE", "提货码");
					intent.putExtra("URL", order.QRCodeUrl);
					intent.setClass(OrderDetailActivity.this, HtmlActivity.class);
					startActivity(intent);					
				}
			});									
		}
		
		// Cancelling takes two steps: a confirmation MyDialog, and then, only on OK,
		// CancelOrderTask for this order's id. Choosing the dialog's cancel button does nothing.
		if (order.CanCancelOrder){
			BtnCancel.setVisibility(View.VISIBLE);
			BtnCancel.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					final String promptMsg = getResources().getString(R.string.order_cancel_prompt);				
					MyDialog dialog = new MyDialog(OrderDetailActivity.this, promptMsg, new MyDialog.DialogCallBack() {
						@Override
						public void onResultOK() {
							//取消订单
							new CancelOrderTask(order.getId(),OrderDetailActivity.this, new AbstractAsyncCallBack<Map<String, String>>(OrderDetailActivity.this) {
								@Override
								public void OperatedSuccess(Map<String, String> obj) {
									// The server message is optional: a missing or empty "msg"
									// skips the toast, but the activity still returns RESULT_OK
									// and closes.
									String msg = obj.get("msg");
									if (msg!=null && !"".equals(msg)){
										MyToast.show(OrderDetailActivity.this, msg);
									}																
									
									// RESULT_OK tells the screen that started this one that the
									// order changed.
									setResult(RESULT_OK);
									finish();				
								}
							}).execute();																														
						}
						
						@Override
						public void onResultCancel() {
						}
					});
					dialog.setBtnOKText( getResources().getString(R.string.order_cancel_prompt_btn_ok) );
					dialog.setBtnCancelText( getResources().getString(R.string.order_cancel_prompt_btn_cancel) );
					dialog.show(v);												
				}
			});									
		}else {
			BtnCancel.setVisibility(View.GONE);
			// The listener is cleared as well as hidden, so a hidden button can never fire an
			// action for an order that does not allow it.
			BtnCancel.setOnClickListener(null);
		}
		

		if (order.CanPay){//可以支付
			BtnPay.setVisibility(View.VISIBLE);
			BtnPay.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Payment is handed to PayFun with this order's id, a null second argument and
					// this activity as context.
					new PayFun().GetOrderPayInfo(order.getId(),null,
							OrderDetailActivity.this);
				}
			});															
		}else{
			BtnPay.setVisibility(View.GONE);
			BtnPay.setOnClickListener(null);
		}
		
		

		//评价
		if (order.CanEvaluate){//可以评价
			BtnEvaluate.setVisibility(View.VISIBLE);
			// The evaluate action queries the order again by id rather than reusing the loaded
			// one, and passes the fresh result as the "ORDER" extra. Request code 20 is the one
			// onActivityResult checks.
			BtnEvaluate.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					//查询订单信息
					new QueryOrderInfoTask(order.getId(),OrderDetailActivity.this, new AbstractAsyncCallBack<Order>(OrderDetailActivity.this) {	
						@Override
						public void OperatedSuccess(Order obj) {
							Intent intent = new Intent();
							intent.putExtra("ORDER", obj);														
							intent.setClass(OrderDetailActivity.this,EvaluateOrderActivity.class);
							
							startActivityForResult(intent, 20);
						}
					}).execute();										
				}
			});										
		}else{
			BtnEvaluate.setVisibility(View.GONE);
			BtnEvaluate.setOnClickListener(null);
		}
		
		
		//联系骑士
		if (order.CanContract){
			// ContractText is used both as the button label and as the text given to the
			// MyDeliveryManCall popup.
			BtnContactDelivery.setText(order.ContractText);
			BtnContactDelivery.setVisibility(View.VISIBLE);
			BtnContactDelivery.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					new MyDeliveryManCall(order.ContractText, order.ContractTel,
							OrderDetailActivity.this.getApplicationContext(),
							new MyDeliveryManCall.DeliveryManCallBack() {
								//拨打配送员电话
								@Override
								public void callServicePhone() {
									// ACTION_CALL places the call to ContractTel at once, without
									// first showing the dialer.
									Intent phoneIntent = new Intent(
											"android.intent.action.CALL", Uri.parse("tel:"
													+ order.ContractTel));
									startActivity(phoneIntent);
								}
							}).show(v);									
				}
			});						
		}else {
			BtnContactDelivery.setVisibility(View.GONE);
			BtnContactDelivery.setOnClickListener(null);
		}
		
		
		OrderCode.setText(order.getOrderCode());
		// The delivery mode decides which half of the screen is used: TypeId "2" shows the
		// pickup-point block, and "1" shows the delivery-address block. A null type, or any other
		// id, leaves the time, delivery-man and address views as the layout defines them.
		PickUpType pUType = order.OrderPickUpType;
		
		//配送方式
		if (pUType != null){						
			SectionPickUp.setInfo(pUType.TypeName);
			
			if ( "2".equals(pUType.TypeId) ){//自提
				OrderDeliveryTimeTitle.setText("自提时间:");
				OrderDeliveryTime.setText(order.PickUpTime);
				// Self-pickup has no delivery man, so that row is always hidden in this branch.
				OrderDeliveryManLinear.setVisibility(View.GONE);
				LayoutPickUpAddress.setVisibility(View.VISIBLE);
				LayoutAddress.setVisibility(View.GONE);
				
				PickUpAddress address = order.OrderPickUpAddress;
				// If there is no pickup address, its text views keep their layout text, though the
				// block is still made visible.
				if (address != null){					
					PUAName.setText(address.AddressName);						
					PUATel.setText("电话：" + address.AddressPhone );
					PUAAddress.setText("地址：" + address.AddressDetail );
				}
			}else if ("1".equals(pUType.TypeId) ){//配送
				OrderDeliveryTimeTitle.setText("配送时间:");
				OrderDeliveryTime.setText(order.DeliveryTime);
				
				//配送员
				if (order.deliveryMan!=null ){
					OrderDeliveryManLinear.setVisibility(View.VISIBLE);
					OrderDeliveryMan.setText(order.deliveryMan.name);
					
				}
				LayoutPickUpAddress.setVisibility(View.GONE);
				LayoutAddress.setVisibility(View.VISIBLE);
				DeliveryAddress address = order.getAddress();
				if (address!=null){
					AddressPerson.setText("收货人: " +	address.getName());
					AddressTel.setText("电话：" + address.getPhone());
					// Area name and street address are joined with no separator, so area "A" and
					// address "B" read "地址：AB".
					AddressDetail.setText("地址：" + address.getAreaName() + address.getAddress() );
				}
			}
		}
		
		//状态
		adapter = new StateListAdapter(this ,order.getOrderLogList());        
        OrderStateListView.setAdapter(adapter);					
        ListViewFuns.SetListViewHeight(OrderStateListView);
        
        //状态标题，侦听可以收起和展开
        SectionOrderState.setArrow(2);
        // A tap folds or unfolds the state list. Arrow 2 goes with the visible list and arrow 1
        // with the hidden one, and arrow 2 is set first because the list starts visible.
        SectionOrderState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (OrderStateListView.getVisibility() == View.VISIBLE){
					SectionOrderState.setArrow(1);
					OrderStateListView.setVisibility(View.GONE);
				}else{
					SectionOrderState.setArrow(2);
					OrderStateListView.setVisibility(View.VISIBLE);
				}
			}
		});
                
        //------商品清单
        goodsAdapter = new OrderFuns.OrderGoodsListAdapter(this ,order.getGoodsInfoList());        
        GoodsListView.setAdapter(goodsAdapter);					
        ListViewFuns.SetListViewHeight(GoodsListView);
        
        //商品清单标题，侦听可以收起和展开
        SectionGoodsList.setArrow(2);
        // Same fold/unfold toggle as the state list, with the same arrow pairing.
        SectionGoodsList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GoodsListView.getVisibility() == View.VISIBLE){
					SectionGoodsList.setArrow(1);
					GoodsListView.setVisibility(View.GONE);
				}else{
					SectionGoodsList.setArrow(2);
					GoodsListView.setVisibility(View.VISIBLE);
				}
			}
		});
        
        
        //金额
        SectionGoodsMoney.setInfo("￥" + order.GoodsMoney);
        SectionPostage.setInfo("￥" + order.Postage);
        // The deduction rows (discount, vouchers, points, balance) each use size 12 and
        // money_color. Each value is appended to its prefix by string concatenation, so it shows
        // in its default text form.
        SectionDiscountOff.setInfo("-￥" + order.DiscountedMoney, 
        		12,getResources().getColor(R.color.money_color));
        SectionVouchers.setInfo("-￥" + order.UsedVouchersForQuery, 
        		12,getResources().getColor(R.color.money_color));
        SectionIntegral.setInfo("-￥" + order.UsedIntegralMoneyForQuery, 
        		12,getResources().getColor(R.color.money_color));
        SectionBalance.setInfo("-￥" + order.UsedMyMoneyForQuery, 
        		12,getResources().getColor(R.color.money_color));
        
        // The amount actually paid is set larger (16) and in red to stand out from the breakdown
        // rows above.
        SectionPayMoney.setInfo("￥" + order.PayMoney, 16, 
        		getResources().getColor(R.color.font_color_red));

        
        
        
        SectionPayType.setInfo(order.PayTypeName);



        SectionRemark.setInfo(order.getOrderRemark());      
        
        // Once everything is filled and the lists are sized, the scroll view is returned to the
        // top.
        MainScrollView.scrollTo(0, 0);
	}

	
	
	
	
	@Override//子Activity返回
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Only a RESULT_OK coming back from the evaluation screen (request 20) closes this screen
		// and passes RESULT_OK upward; every other result falls through to super.
		if (resultCode==RESULT_OK ){
			if (requestCode == 20 ){
				setResult(RESULT_OK);
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	


	/***************订单状态列表项***************/
	public class StateListAdapter extends ArrayAdapter<OrderLogs> {		 
		/**
		 * The inflater is created once in the constructor from the activity and reused for every
		 * new row.
		 */
		private LayoutInflater inflater;
        private Activity activity;
        
        public StateListAdapter(Activity activity,List<OrderLogs> stateList) {
           // Resource id 0 is passed because getView inflates its own row layout and never uses
           // ArrayAdapter's default view.
           super(activity, 0,stateList);
           this.activity = activity;
           inflater = LayoutInflater.from(activity);
        }
	
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			final OrderLogs orderState = getItem(position); //获取当前项的订单状态 
			ViewHolder viewHolder = null;
			// Rows are recycled: a layout is inflated and its child views cached in a ViewHolder
			// only when no old row is offered; otherwise the cached holder is taken from the row's
			// tag.
			if(convertView==null){
				//设置项的布局定义
				convertView= inflater.inflate(R.layout.layout_activity_order_state_listitem, null);	
				
				//存放控件
				viewHolder = new ViewHolder();		
				viewHolder.VerticalLine = (LinearLayout)convertView.findViewById(R.id.VerticalLine);	
				viewHolder.StateImage = (ImageView)convertView.findViewById(R.id.StateImage);	
				viewHolder.StateTime = (TextView)convertView.findViewById(R.id.StateTime);	
				viewHolder.StateName = (TextView)convertView.findViewById(R.id.StateName);	
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			viewHolder.StateTime.setText(orderState.getTime());
			viewHolder.StateName.setText(orderState.getDesc());
			// Entry 0 is styled as the active state: no connecting line, the "on" icon and
			// main_color text. Every other entry gets the line, the "off" icon and light grey
			// text. Both branches set every property, so a recycled row never keeps the other
			// style.
			if ( position==0 ){
				viewHolder.VerticalLine.setVisibility(View.GONE);
				viewHolder.StateImage.setImageResource(R.drawable.order_state_on);	
				viewHolder.StateTime.setTextColor(getResources().getColor(R.color.main_color));
				viewHolder.StateName.setTextColor(getResources().getColor(R.color.main_color));
			}else{
				viewHolder.VerticalLine.setVisibility(View.VISIBLE);
				viewHolder.StateImage.setImageResource(R.drawable.order_state_off);
				viewHolder.StateTime.setTextColor(getResources().getColor(R.color.font_color_gray_light));
				viewHolder.StateName.setTextColor(getResources().getColor(R.color.font_color_gray_light));
			}
			return convertView;
        }
	}					
	/*****定义订单状态项中的控件****/
    class ViewHolder {
	    /**
	     * Holds the child views of one state row so getView does not search for them again each
	     * time the row is reused.
	     */
	    LinearLayout VerticalLine;
		ImageView StateImage;
		TextView StateTime;
		TextView StateName;
	}
}
