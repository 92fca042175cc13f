/*
 * Holds order-screen helpers shared by fragments and activities. OpenOrder and OpenOrderV1_3 map
 * an order status code to the detail activity for that state. CancelOrder asks for confirmation,
 * runs CancelOrderTask, then finishes the caller with a result. ForbiddenCancelOrder shows a
 * notice. The two EvaluateOrder methods set a button's text, enabled state and listener from
 * Order.getIsComment(). The V1_3 variants do the same work from an Activity instead of a Fragment.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.CancelOrderTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MyDialogOK;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.entitys.Order;

import java.io.Serializable;
import java.util.Map;

/**
 * 订单公共方法类
 */
public class CommonFun {

	
	/**
	 * 打开“某某”订单对应的页面
	 * @param startFragment
	 * @param orderId 订单号
	 * @param orderStatus 订单转态
	 */
	public void OpenOrder(Fragment startFragment,String orderId,int orderStatus){
		// Every target screen gets the order id under the ORDERID extra.
		Intent intent=new Intent();
		intent.putExtra("ORDERID", orderId);
				
		// Status -1024 opens ChearingActivity. 1–2 opens NoPayOrderActivity. 3–8 and 12 open
		// WaitReceiptOrderActivity. 9 opens ReturningOrderActivity. 10–11 open
		// SignedOrderActivity. 0, 100 and any unlisted status open nothing.
		switch(orderStatus){
			case -1024://结算中
				intent.setClass(startFragment.getActivity(), ChearingActivity.class);
				startFragment.startActivity(intent);
				break;
			case 1:
			case 2://待付款
				intent.setClass(startFragment.getActivity(), NoPayOrderActivity.class);
				// Only the pending-payment and awaiting-receipt screens are started for a result,
				// with request code 10, so the fragment's onActivityResult can react when they
				// close.
				startFragment.startActivityForResult(intent, 10);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 12:
			    //跳转到待收货的页面。
				intent.setClass(startFragment.getActivity(), WaitReceiptOrderActivity.class);
				startFragment.startActivityForResult(intent, 10);
				break;
			case 9:
				intent.setClass(startFragment.getActivity(), ReturningOrderActivity.class);
				// The returning and signed screens use plain startActivity, so they report nothing
				// back to the caller.
				startFragment.startActivity(intent);
				break;
			case 10:
			case 11:
				//已经收货或者已经提货，订单状态完成
				//跳转到“已签收”的页面
				intent.setClass(startFragment.getActivity(), SignedOrderActivity.class);
				startFragment.startActivity(intent);
				break;
			case 100:
				break;
			case 0:
				break;
		}
	}
	
	/**
	 * 打开“某某”订单对应的页面
	 * @param startActivity
	 * @param orderId 订单号
	 * @param orderStatus 订单转态
	 */
	public void OpenOrderV1_3(Activity startActivity,String orderId,int orderStatus){
		Intent intent=new Intent();
		intent.putExtra("ORDERID", orderId);
				
		// Same status-to-screen table and request code 10 as OpenOrder, but the Activity itself
		// launches the screens and receives the results.
		switch(orderStatus){
			case -1024://结算中
				intent.setClass(startActivity, ChearingActivity.class);
				startActivity.startActivity(intent);
				break;
			case 1:
			case 2://待付款
				intent.setClass(startActivity, NoPayOrderActivity.class);
				startActivity.startActivityForResult(intent, 10);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 12:
			    //跳转到待收货的页面。
				intent.setClass(startActivity, WaitReceiptOrderActivity.class);
				startActivity.startActivityForResult(intent, 10);
				break;
			case 9:
				intent.setClass(startActivity, ReturningOrderActivity.class);
				startActivity.startActivity(intent);
				break;
			case 10:
			case 11:
				//已经收货或者已经提货，订单状态完成
				//跳转到“已签收”的页面
				intent.setClass(startActivity, SignedOrderActivity.class);
				startActivity.startActivity(intent);
				break;
			case 100:
				break;
			case 0:
				break;
		}
	}


    /**
     * * 取消订单
     * @param activity 传递过来的调用活动
     * @param orderId 订单号
     * @param CurrentView 当前view
     */
    public void CancelOrder(final AbstractAsyncActivity activity, final String orderId, View CurrentView){
    	// Nothing is sent until the user presses OK in the confirmation dialog; cancelling the
    	// dialog does nothing.
    	String promptMsg=activity.getResources().getString(R.string.order_cancel_prompt);
    	
    	MyDialog dialog = new MyDialog(activity, promptMsg, new MyDialog.DialogCallBack(){
			@Override
			public void onResultOK() {
        		// The callback is bound to the activity, and its success handler ends that
        		// activity.
        		new CancelOrderTask(orderId,activity,new AbstractAsyncCallBack<Map<String,String>>(activity){
					@Override
					public void OperatedSuccess(Map<String, String> obj) {
						String msg = obj.get("msg");
						// A server message is shown only when it is present and not empty.
						if(msg != null && !"".equals(msg)){
							MyToast.show(activity, msg);
						}

                        Intent i = new Intent();
                        i.putExtra("ORDERID", orderId);
                        // Success is reported as RESULT_CANCELED with the ORDERID extra. The
                        // caller must therefore inspect the data rather than rely on RESULT_OK to
                        // learn that the order was cancelled.
                        activity.setResult(Activity.RESULT_CANCELED, i);
                        activity.finish();
					}
				}).execute();
			}
			@Override
			public void onResultCancel() {
			}
		});
    	dialog.setBtnOKText(activity.getResources().getString(R.string.order_cancel_prompt_btn_ok));
    	dialog.setBtnCancelText(activity.getResources().getString(R.string.order_cancel_prompt_btn_cancel));
    	// CurrentView is the anchor passed to the dialog's show call.
    	dialog.show(CurrentView);
    }
    
    
    /**
     * 禁止取消订单提示框
     * @param activity
     * @param orderId
     * @param CurrentView
     */
    public void ForbiddenCancelOrder(final AbstractOrderActivity activity, final String orderId, View CurrentView){
    	String promptMsg=activity.getResources().getString(R.string.order_forbidden_cancel_prompt);
    	
    	// Passing a null callback gives a notice with a single OK button that triggers nothing.
    	MyDialogOK dialog = new MyDialogOK(activity, promptMsg, null);
    	dialog.setBtnOKText(activity.getResources().getString(R.string.order_forbidden_cancel_prompt_btn_ok));
    	dialog.show(CurrentView);
    }
    
	
	/**
	 * 评价订单
	 */
	public void EvaluateOrder(final Fragment activity,final Order order,Button btnEvaluate){
		// Both branches set the text, the enabled state and the listener, so a button set up
		// earlier for the other state is fully reset.
		if(order.getIsComment()){
			btnEvaluate.setText(activity.getResources().getString(R.string.order_btn_has_evaluate));
			btnEvaluate.setEnabled(false);
			btnEvaluate.setOnClickListener(null);
		}else{
			btnEvaluate.setText(activity.getResources().getString(R.string.order_btn_evaluate));
			btnEvaluate.setEnabled(true);
			btnEvaluate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("ORDER_ID", order.getId());
					// The goods list is cast to Serializable for the extra, so its runtime type
					// must be serializable or this throws ClassCastException.
					intent.putExtra("GOODS_LIST",(Serializable)order.getGoodsInfoList());
					intent.setClass(activity.getActivity(), EvaluateOrderActivity.class);
					// Request code 20 sends the evaluation result to the fragment's
					// onActivityResult.
					activity.startActivityForResult(intent, 20);
				}
			});
		}
	}


	/**
	 * 评价订单
	 */
	public void EvaluateOrderV1_3(final Activity activity,final Order order,Button btnEvaluate){
		// Same as EvaluateOrder, except the Activity launches EvaluateOrderActivity and receives
		// request code 20.
		if(order.getIsComment()){
			btnEvaluate.setText(activity.getResources().getString(R.string.order_btn_has_evaluate));
			btnEvaluate.setEnabled(false);
			btnEvaluate.setOnClickListener(null);
		}else{
			btnEvaluate.setText(activity.getResources().getString(R.string.order_btn_evaluate));
			btnEvaluate.setEnabled(true);
			btnEvaluate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("ORDER_ID", order.getId());
					intent.putExtra("GOODS_LIST",(Serializable)order.getGoodsInfoList());
					intent.setClass(activity, EvaluateOrderActivity.class);
					activity.startActivityForResult(intent, 20);
				}
			});
		}
	}
}
