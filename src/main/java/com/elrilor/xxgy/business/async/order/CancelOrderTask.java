/*
 * Cancels one order by id through OrderService and delivers the result as a string map. The id is
 * the only key added to the Global base parameters.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class CancelOrderTask extends AbstractAsyncTask<Map<String, String>> {
	private Map<String, String> params = null;

	public CancelOrderTask(String orderId, IProgressDialog dialog,
			IAsyncCallBack<Map<String, String>> callback) {
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();
		// The order id goes under "oid" as given, without a null or empty check.
		params.put("oid", orderId);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.CancelOrder(params);
	}
}
