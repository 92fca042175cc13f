/*
 * Places an order for a single goods item and yields PayInfo. The constructor maps each order
 * choice onto a short key in the Global base map, packs the item id and quantity into a JSON
 * string, and adds the group purchase ids. doLogic then sends the finished map to
 * OrderService.AddOrder4Goods.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.BusinessFunction;
import com.elrilor.xxgy.ws.OrderService;

import java.util.HashMap;
import java.util.Map;

public class AddOrder4GoodsTask extends AbstractAsyncTask<PayInfo> {
	private Map<String, String> params = null;

	public AddOrder4GoodsTask(String PutId, String PuaId, String addressId,
			String invoiceId, String payType, String useIntegral,
			String useMyMoney, String vouchersIds, String promotionId,
			String rad, String remark, String goodsId, int amount, String GroupPayId,String GroupPayTeamId,
			IProgressDialog dialog, IAsyncCallBack<PayInfo> callback) {
		super(dialog, callback);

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
		// The pick-up type decides which key carries rad. For PutId "2" the value goes under "pud"
		// and "rad" is blank. For any other value, including null, it goes under "rad" and "pud"
		// is blank. Both keys are always set.
		if ("2".equals(PutId)) {
			params.put("rad", "");
			params.put("pud", rad);
		} else {
			params.put("rad", rad);
			params.put("pud", "");
		}
		params.put("msg", remark);

		// The single item is wrapped in its own map so it can be serialized for "_gds"; an amount
		// of 3 becomes qty "3".
		Map<String, String> goods = new HashMap<String, String>();
		goods.put("gid", goodsId);
		goods.put("qty", String.valueOf(amount));
		
		// BusinessFunction.ToJsonConditions turns the gid/qty map into the string stored under
		// "_gds".
		params.put("_gds", BusinessFunction.ToJsonConditions(goods));
		
		params.put("GPID", GroupPayId);
		params.put("GPTID", GroupPayTeamId);

	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.AddOrder4Goods(params);
	}
}
