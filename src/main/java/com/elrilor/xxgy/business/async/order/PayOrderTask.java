/*
 * Calls OrderService.PayOrder for one order id sent under "oid"; the task is typed for a PayInfo
 * result.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class PayOrderTask extends AbstractAsyncTask<PayInfo> {

	private Map<String,String> params=null;
	
	/**
	 * Builds the same request as GetOrderPayInfoTask and likewise requires an
	 * AbstractAsyncCallBack; only the service method differs.
	 */
	public PayOrderTask(String OID, IProgressDialog progressDialog, AbstractAsyncCallBack<PayInfo> callBack) {
		super(progressDialog, callBack);
		params=Global.GetAsyncRequestParams();
		params.put("oid", OID);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.PayOrder(params);
	}

}
