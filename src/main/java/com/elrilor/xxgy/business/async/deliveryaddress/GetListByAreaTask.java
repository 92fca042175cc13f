/*
 * Fetches the delivery addresses for one city: the constructor adds the area code under "city" to
 * the base request parameters, and doLogic sends them to DeliveryAddressService.GetAllAddress.
 */
package com.elrilor.xxgy.business.async.deliveryaddress;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.DeliveryAddressService;

import java.util.Map;

public class GetListByAreaTask extends AbstractAsyncTask<Map<String, String>> {

	private Map<String, String> params = null;

	public GetListByAreaTask(String AreaCode,IProgressDialog dialog,IAsyncCallBack<Map<String, String>> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();	
		// The code is added even when null or empty, unlike GetAreaInfoTask, which leaves out a
		// blank city.
		this.params.put("city",AreaCode);
	}
	
	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return DeliveryAddressService.GetAllAddress(params);
	}
}
