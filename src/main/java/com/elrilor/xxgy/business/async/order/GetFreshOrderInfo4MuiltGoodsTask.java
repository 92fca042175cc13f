/*
 * Fetches refreshed order details for several goods and yields an Order. It sets the same keys as
 * the single-item variant but takes "_gds" as a caller-built JSON string, then calls the same
 * OrderService.GetFreshOrderInfo4Goods.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class GetFreshOrderInfo4MuiltGoodsTask extends AbstractAsyncTask<Order> {
	private Map<String, String> params = null;

	public GetFreshOrderInfo4MuiltGoodsTask(String pickUpId,
			boolean integralChecked, boolean mymoneyChecked,
			String promotionId, String voucherIds, String goodsJsonStr, String GroupPayId,String GroupPayTeamId,
			IProgressDialog dialog, IAsyncCallBack<Order> callback) {
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();
		params.put("putid", pickUpId);
		// As in the single-goods variant, true becomes "1" and false becomes "0".
		params.put("iups", integralChecked ? "1" : "0");
		params.put("iummy", mymoneyChecked ? "1" : "0");
		params.put("pmid", promotionId);
		params.put("cids", voucherIds);

		// Stored verbatim, so the string must already be serialized.
		params.put("_gds", goodsJsonStr);
		
		params.put("gpid", GroupPayId);
		params.put("gptid", GroupPayTeamId);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		// Same service call as GetFreshOrderInfo4GoodsTask; the two differ only in where "_gds"
		// comes from.
		return OrderService.GetFreshOrderInfo4Goods(params);
	}
}
