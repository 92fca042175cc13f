/*
 * Deletes one delivery address: the constructor adds its id under "aid" to the base request
 * parameters, and doLogic sends them to DeliveryAddressService.Del on the background thread,
 * reporting to a String-typed callback.
 */
package com.elrilor.xxgy.business.async.deliveryaddress;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.DeliveryAddressService;

import java.util.Map;

public class DelTask extends AbstractAsyncTask<String> {

	private Map<String, String> params = null;


	public DelTask(String id,IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		this.params.put("aid",id);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return DeliveryAddressService.Del(params);
	}

}
