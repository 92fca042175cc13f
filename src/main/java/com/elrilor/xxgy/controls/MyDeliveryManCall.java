/*
 * Bottom-anchored popup offering to call a delivery person: the constructor inflates the layout,
 * shows the name and phone number, and wires two buttons that dismiss it, the phone button also
 * asking the caller through DeliveryManCallBack to place the call. show then displays it along the
 * bottom of the given parent view.
 */
package com.elrilor.xxgy.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrilor.xxgy.R;

//我的界面，配送员联系的弹出框(用于我的订单页面的控制类)
@SuppressLint("ViewConstructor")
public class MyDeliveryManCall extends PopupWindow
{
	private TextView tvInfo = null;
	private TextView btnPhone = null;
	private TextView btnCancel = null;
	
	public MyDeliveryManCall(
		String name, 
		String tel, 
		Context context, 
		final DeliveryManCallBack deliveryManCallBack)
	{
		super(context);
		
		View view = LayoutInflater.from(context).inflate(R.layout.layout_my_order_delivery_man_call, null);
		
		tvInfo = (TextView)view.findViewById(R.id.tv_deliveryManInfo);
		btnPhone = (TextView)view.findViewById(R.id.btnPhone);
		btnCancel = (TextView)view.findViewById(R.id.btnCancel);
		
		tvInfo.setText("配送员：" + name);
		btnPhone.setText(tel);
		btnPhone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Without a callback neither button reacts, not even to dismiss, so the popup can
				// then be closed only from outside these buttons.
				if(deliveryManCallBack != null)
				{
					// Dismissed first, so the popup is already closed when the callback runs.
					dismiss();
					deliveryManCallBack.callServicePhone();
				}
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(deliveryManCallBack != null)
				{
					dismiss();
				}
			}
		});
		
		//设置视图
    	this.setContentView(view);
    	
    	//设置宽、高
    	this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    	this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    	// Focusable so the popup takes touch and key input while showing; the empty background
    	// drawable set below goes with outside-touch handling.
    	this.setFocusable(true);
    	
    	//设置背景
    	this.setOutsideTouchable(true);
    	this.setBackgroundDrawable(new BitmapDrawable());
	}
	
	public void show(View parent)
	{
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	public interface DeliveryManCallBack
	{
		void callServicePhone();
	}
}
