/*
 * Sends a delivery address to DeliveryAddressService.Edit on the background thread. The
 * constructor copies each field of the given DeliveryAddress into the base request parameters
 * under short keys, together with the operation type under "ot", so the address is read once and
 * later changes to it are not sent.
 */
package com.elrilor.xxgy.business.async.deliveryaddress;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.DeliveryAddressService;

import java.util.Map;

public class EditTask extends AbstractAsyncTask<String> {

	private Map<String, String> params = null;

	public EditTask(DeliveryAddress address,String OperationType,IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();	
		params.put("ot", OperationType);
		// A null address throws NullPointerException here, on the calling thread, before the task
		// can be executed.
		params.put("aid", address.AddressId);
		params.put("pes", address.Name);
		params.put("pho", address.Phone);
		params.put("ge", address.Sex);
		params.put("ak", address.AddressType);
		params.put("ac", address.AreaCode);
		params.put("an", address.AreaName);
		params.put("addr", address.Address);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return DeliveryAddressService.Edit(params);
	}

}
