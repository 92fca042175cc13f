/*
 * Fetches payment info for one order from OrderService.GetOrderPayInfo, keyed by the order id
 * under "oid".
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class GetOrderPayInfoTask extends AbstractAsyncTask<PayInfo> {
	
	private Map<String,String> params=null;
	
	/**
	 * Takes an AbstractAsyncCallBack rather than the IAsyncCallBack most other tasks here accept,
	 * so callers must pass that type.
	 */
	public GetOrderPayInfoTask(String OID, IProgressDialog progressDialog, AbstractAsyncCallBack<PayInfo> callBack) {
		super(progressDialog, callBack);
		params=Global.GetAsyncRequestParams();
		params.put("oid", OID);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.GetOrderPayInfo(params);
	}

}
