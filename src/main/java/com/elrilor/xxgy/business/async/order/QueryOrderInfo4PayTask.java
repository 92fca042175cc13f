/*
 * Queries order details via OrderService.QueryOrderInfo4Pay using the order id under "oid", typed
 * for an Order result.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class QueryOrderInfo4PayTask extends AbstractAsyncTask<Order> {

	private Map<String,String> params=null;
	
	/**
	 * The request matches QueryOrderInfoTask's exactly; the two tasks differ only in which service
	 * method doLogic calls.
	 */
	public QueryOrderInfo4PayTask(String OrderId, IProgressDialog progressDialog, IAsyncCallBack<Order> callBack) {
		super(progressDialog, callBack);
		params=Global.GetAsyncRequestParams();
		params.put("oid", OrderId);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.QueryOrderInfo4Pay(params);
	}

}
