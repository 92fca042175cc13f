/*
 * Requests order info for checking out the shopping cart via
 * OrderService.GetOrderInfo4ShoppingChart, sending only the shared parameters from Global.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

/**
 * 购物车结算
 */
public class GetOrderInfo4ShoppingChartTask extends AbstractAsyncTask<Order> {
	private Map<String, String> params = null;

	public GetOrderInfo4ShoppingChartTask(IProgressDialog progressDialog, IAsyncCallBack<Order> callBack) {
		super(progressDialog, callBack);
		// No cart contents or item ids are added here; the request carries only what
		// Global.GetAsyncRequestParams() supplies.
		params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.GetOrderInfo4ShoppingChart(params);
	}

}
