/*
 * Places an order for several goods at once and yields PayInfo. It fills the same order keys as
 * the single-item task. The "_gds" goods list comes from the caller as a ready-made JSON string,
 * and the task calls the same OrderService.AddOrder4Goods.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class AddOrder4MuiltGoodsTask extends AbstractAsyncTask<PayInfo> {
	private Map<String, String> params = null;
	
	public AddOrder4MuiltGoodsTask(String PutId, String PuaId, String addressId,
			String invoiceId, String payType, String useIntegral,
			String useMyMoney, String vouchersIds, String promotionId,
			String rad, String remark,String goodsJsonStr, String GroupPayId,String GroupPayTeamId,
			IProgressDialog dialog, IAsyncCallBack<PayInfo> callback) {
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();
		params.put("putid", PutId);
		params.put("puaid", PuaId);
		params.put("aid", addressId);
		params.put("rid", invoiceId);
		// String.valueOf turns a null payType into the text "null", whereas the other keys keep
		// null as is.
		params.put("pt", String.valueOf(payType));
		params.put("iups", useIntegral);
		params.put("iummy", useMyMoney);
		params.put("cids", vouchersIds);
		params.put("pmid", promotionId);
		// As in the single-item order, PutId "2" moves rad under "pud" and leaves "rad" empty; any
		// other PutId does the reverse.
		if ("2".equals(PutId)) {
			params.put("rad", "");
			params.put("pud", rad);
		} else {
			params.put("rad", rad);
			params.put("pud", "");
		}
		params.put("msg", remark);

		// The string is stored without parsing, so the caller must supply it already serialized.
		params.put("_gds", goodsJsonStr);
		
		params.put("GPID", GroupPayId);
		params.put("GPTID", GroupPayTeamId);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		// Shares its service call with AddOrder4GoodsTask; here only the source of "_gds" and the
		// pay type conversion differ.
		return OrderService.AddOrder4Goods(params);
	}
}
