/*
 * Sends a new delivery address to DeliveryAddressService.Add. The constructor turns the address
 * into a string map, passes the dialog and callback to the base task, and doLogic returns the
 * service's response map.
 */
package com.elrilor.xxgy.business.async.deliveryaddress;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.entitys.jsonconverter.DeliveryAddressJsonConverter;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.DeliveryAddressService;

import java.util.Map;

public class AddTask extends AbstractAsyncTask<String>
{
	private Map<String, String> params = null;

	public AddTask(DeliveryAddress address,
		IProgressDialog dialog,
		IAsyncCallBack<String> callback)
	{
		super(dialog, callback);
		params = Global.GetAsyncRequestParams();
		// The map sent to the service is the converter's output for the address, and it replaces
		// the map taken from Global on the line above.
		params = new DeliveryAddressJsonConverter().ObjToMap(address);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception
	{
		return DeliveryAddressService.Add(params);
	}
}
