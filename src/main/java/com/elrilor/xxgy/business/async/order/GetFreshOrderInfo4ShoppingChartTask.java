/*
 * Fetches refreshed order details for the shopping cart and yields an Order. Only the pick-up id,
 * the integral and money flags, the promotion id and the voucher ids are added to the Global base
 * parameters, with no goods list or group purchase ids. doLogic then calls
 * OrderService.GetFreshOrderInfo4ShoppingChart.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class GetFreshOrderInfo4ShoppingChartTask extends
		AbstractAsyncTask<Order> {
	private Map<String, String> params = null;

	public GetFreshOrderInfo4ShoppingChartTask(String pickUpId,
			boolean integralChecked, boolean mymoneyChecked,
			String promotionId, String voucherIds, IProgressDialog dialog,
			IAsyncCallBack<Order> callback) {
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();
		params.put("putid", pickUpId);
		// Each boolean becomes "1" or "0"; for example, integral checked with money unchecked
		// gives iups "1" and iummy "0".
		params.put("iups", integralChecked ? "1" : "0");
		params.put("iummy", mymoneyChecked ? "1" : "0");
		params.put("pmid", promotionId);
		params.put("cids", voucherIds);

	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.GetFreshOrderInfo4ShoppingChart(params);
	}
}
