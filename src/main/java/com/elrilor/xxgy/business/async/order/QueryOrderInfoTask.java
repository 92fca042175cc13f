/*
 * Fetches one order through OrderService.QueryOrderInfo, identified by the id under "oid", with an
 * Order as the typed result.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class QueryOrderInfoTask extends AbstractAsyncTask<Order> {

	private Map<String,String> params=null;
	
	public QueryOrderInfoTask(String OrderId, IProgressDialog progressDialog, IAsyncCallBack<Order> callBack) {
		super(progressDialog, callBack);
		params=Global.GetAsyncRequestParams();
		// The id is stored as given with no null or empty check; the service receives whatever the
		// caller passed.
		params.put("oid", OrderId);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.QueryOrderInfo(params);
	}

}
