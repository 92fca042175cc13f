/*
 * Fetches one page of orders of a given type from OrderService.GetOrderList, with the callback
 * typed for a list of Order.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.List;
import java.util.Map;

public class GetOrderListTask extends AbstractAsyncTask<List<Order>> {

	private Map<String, String> params = null;
	
	public GetOrderListTask(int OrderType, int PageIndex, int PageSize, IProgressDialog progressDialog,
			IAsyncCallBack<List<Order>> callBack) {
		super(progressDialog, callBack);
		params = Global.GetAsyncRequestParams();
		// Sent as decimal strings with no range check, e.g. page 2 and size 10 give "pi"="2" and
		// "ps"="10"; zero or negative values go to the service as is.
		params.put("ot", String.valueOf(OrderType));
		params.put("pi", String.valueOf(PageIndex));
		params.put("ps", String.valueOf(PageSize));
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.GetOrderList(params);
	}

}
