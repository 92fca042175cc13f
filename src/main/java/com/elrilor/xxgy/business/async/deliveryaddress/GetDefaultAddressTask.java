/*
 * Queries the default delivery address, sending the base request parameters unchanged to
 * DeliveryAddressService.QueryDefault on the background thread. Whatever the service stores under
 * "data" on success is handed to the callback as a DeliveryAddress.
 */
package com.elrilor.xxgy.business.async.deliveryaddress;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.DeliveryAddressService;

import java.util.Map;

public class GetDefaultAddressTask extends
		AbstractAsyncTask<DeliveryAddress> {

	private Map<String, String> params = null;

	public GetDefaultAddressTask(IProgressDialog dialog,
			IAsyncCallBack<DeliveryAddress> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return DeliveryAddressService.QueryDefault(params);
	}

}
