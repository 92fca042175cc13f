/*
 * Fetches refreshed order details for a single goods item and yields an Order. The constructor
 * turns the checkbox states into flags, wraps the item id and quantity as JSON, and adds
 * promotion, voucher and group purchase ids to the Global base parameters. doLogic then sends them
 * to OrderService.GetFreshOrderInfo4Goods.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.BusinessFunction;
import com.elrilor.xxgy.ws.OrderService;

import java.util.HashMap;
import java.util.Map;

public class GetFreshOrderInfo4GoodsTask extends AbstractAsyncTask<Order> {
	private Map<String, String> params = null;

	public GetFreshOrderInfo4GoodsTask(String pickUpId,
			boolean integralChecked, boolean mymoneyChecked,
			String promotionId, String voucherIds, String goodsId, int amount, 
			String GroupPayId,String GroupPayTeamId,IProgressDialog dialog,
			IAsyncCallBack<Order> callback) {
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();
		params.put("putid", pickUpId);
		// A checked box becomes "1" and an unchecked one "0", so these two keys are never null.
		params.put("iups", integralChecked ? "1" : "0");
		params.put("iummy", mymoneyChecked ? "1" : "0");
		params.put("pmid", promotionId);
		params.put("cids", voucherIds);

		// A quantity of 2 becomes qty "2"; ToJsonConditions serializes the gid/qty map into
		// "_gds".
		Map<String, String> goods = new HashMap<String, String>();
		goods.put("gid", goodsId);
		goods.put("qty", String.valueOf(amount));
		params.put("_gds", BusinessFunction.ToJsonConditions(goods));
		
		// The group purchase ids use lowercase "gpid" and "gptid" here, whereas the order-placing
		// tasks use "GPID" and "GPTID".
		params.put("gpid", GroupPayId);
		params.put("gptid", GroupPayTeamId);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.GetFreshOrderInfo4Goods(params);
	}
}
