/*
 * Fetches the delivery address list by sending only the base request parameters to
 * DeliveryAddressService.GetAllAddress on the background thread. GetListByAreaTask calls the same
 * service method with a city filter added.
 */
package com.elrilor.xxgy.business.async.deliveryaddress;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.DeliveryAddressService;

import java.util.Map;

public class GetAllTask extends AbstractAsyncTask<Map<String, String>> {

	private Map<String, String> params = null;

	public GetAllTask(IProgressDialog dialog,IAsyncCallBack<Map<String, String>> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();	
	}
	
	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return DeliveryAddressService.GetAllAddress(params);
	}

}
