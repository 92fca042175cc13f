/*
 * Sends an order's payment outcome to OrderService.PayCallback; the task is typed for a String
 * result.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class OrderPayCallbackTask extends AbstractAsyncTask<String> {

	private Map<String,String> params=null;
	
	public OrderPayCallbackTask(String OrderId, String Result, String PayBackStr, IProgressDialog progressDialog, IAsyncCallBack<String> callBack) {
		super(progressDialog, callBack);
		params=Global.GetAsyncRequestParams();
		// All three strings go out as given under "oid", "rst" and "prv", with no check for null
		// or empty values, so the caller decides their content.
		params.put("oid", OrderId);
		params.put("rst", Result);
		params.put("prv", PayBackStr);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.PayCallback(params);
	}

}
