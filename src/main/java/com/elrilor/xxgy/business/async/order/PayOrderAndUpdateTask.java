/*
 * Pays an order and updates it in one OrderService call. The constructor copies the order id,
 * delivery address, invoice id, pay type and remark into a request map, and doLogic sends that map
 * and returns the service's response map.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class PayOrderAndUpdateTask extends AbstractAsyncTask<PayInfo>
{
	private Map<String, String> params = null;
	
	public PayOrderAndUpdateTask(String OID, 
		DeliveryAddress deliveryAddress,
		String invoiceId,
		int payType,
		String remark,
		IProgressDialog dialog, 
		AbstractAsyncCallBack<PayInfo> abstractAsyncCallBack)
	{
		super(dialog, abstractAsyncCallBack);
		
		// The map starts from Global's shared request parameters, and the order fields are added
		// to it.
		params = Global.GetAsyncRequestParams();
		
		params.put("oid", OID);
		// deliveryAddress must not be null, or the constructor throws before the task exists; the
		// address is sent as its own JSON text.
		params.put("_ads", deliveryAddress.toJson());
		params.put("rid", invoiceId);
		// The pay type travels as text, so 2 becomes "2".
		params.put("pt", String.valueOf(payType));
		params.put("msg", remark);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception
	{
		return OrderService.PayOrderAndUpdate(params);
	}
}
