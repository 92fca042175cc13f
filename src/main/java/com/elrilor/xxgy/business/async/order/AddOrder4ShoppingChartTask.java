/*
 * Places an order from the shopping cart and yields PayInfo. The constructor sets the same order
 * keys as the single-goods order but adds no "_gds" goods list and no group purchase ids, and
 * doLogic calls OrderService.AddOrder4ShoppingChart instead. Its callback is typed as
 * AbstractAsyncCallBack rather than the interface.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class AddOrder4ShoppingChartTask extends AbstractAsyncTask<PayInfo> {
	private Map<String, String> params = null;

	public AddOrder4ShoppingChartTask(String PutId, String PuaId,
			String addressId, String invoiceId, String payType,
			String useIntegral, String useMyMoney, String vouchersIds,
			String promotionId, String rad, String remark,
			IProgressDialog dialog, AbstractAsyncCallBack<PayInfo> abstractAsyncCallBack) {
		super(dialog, abstractAsyncCallBack);

		params = Global.GetAsyncRequestParams();
		params.put("putid", PutId);
		params.put("puaid", PuaId);
		params.put("aid", addressId);
		params.put("rid", invoiceId);
		params.put("pt", payType);
		params.put("iups", useIntegral);
		params.put("iummy", useMyMoney);
		params.put("cids", vouchersIds);
		params.put("pmid", promotionId);
		// PutId "2" puts rad under "pud" and leaves "rad" empty; any other PutId, including null,
		// does the opposite, so both keys are always set.
		if ("2".equals(PutId)) {
			params.put("rad", "");
			params.put("pud", rad);
		} else {
			params.put("rad", rad);
			params.put("pud", "");
		}
		params.put("msg", remark);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		// No goods list is passed, so the cart contents are not part of these parameters.
		return OrderService.AddOrder4ShoppingChart(params);
	}
}
