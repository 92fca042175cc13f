/*
 * Add screen for a delivery address. It starts from a new DeliveryAddress with the logged-in
 * user's code filled in as the phone and hides the delete button. Saving sends AddTask, stores the
 * returned id on the address and hands the address back to the caller with
 * RESULT_CODE_FOR_ADD_SUCCESS.
 */
package com.elrilor.xxgy.activitys.my.deliveryaddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.deliveryaddress.AddTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.general.global.cache.UserCache;

public class DeliveryAddressAddActivity extends AbstractDeliveryAddressEditActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nav.setMiddleText(this.getResources().getString(R.string.delivery_address_add_title));
		
		deliveryAddress = new DeliveryAddress();
		// Needs a logged-in user, because UserCache.LoginUser is read without a null check.
		deliveryAddress.setPhone(UserCache.LoginUser.getUserCode());
		btnDel.setVisibility(View.GONE);
		showAddress(deliveryAddress);
	}
	
	@Override
	protected void doSave(final DeliveryAddress address){
			new AddTask(address, DeliveryAddressAddActivity.this, new AbstractAsyncCallBack<String>(this){
				@Override
				public void OperatedSuccess(String id) {
					// The new id is set before the address goes into the result intent, so the
					// caller receives it with its id.
					address.setId(id);
					MyToast.show(DeliveryAddressAddActivity.this, "保存成功");
					Intent intent = new Intent();
					intent.putExtra("ADDRESS", address);
					setResult(RESULT_CODE_FOR_ADD_SUCCESS, intent);
					DeliveryAddressAddActivity.this.finish();
				}
			}).execute();
	}
}
