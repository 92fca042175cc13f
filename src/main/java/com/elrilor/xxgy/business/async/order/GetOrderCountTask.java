/*
 * Asks OrderService for order counts, sending only the shared request parameters from Global with
 * nothing task-specific added.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.OrderCount;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class GetOrderCountTask extends AbstractAsyncTask<OrderCount> {
	/**
	 * Set once in the constructor and only read by doLogic, which passes it to the service
	 * unchanged.
	 */
	private Map<String, String> params = null;
	
	public GetOrderCountTask(IProgressDialog progressDialog, IAsyncCallBack<OrderCount> callBack) {
		super(progressDialog, callBack);
		params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.GetOrderCount(params);
	}

}
