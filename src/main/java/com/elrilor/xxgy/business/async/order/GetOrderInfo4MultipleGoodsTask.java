/*
 * Sends a checkout request for several goods at once through the same
 * OrderService.GetOrderInfo4Goods call the single-item task uses, returning its result map
 * unchanged.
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
 * 多商品结算
 */
public class GetOrderInfo4MultipleGoodsTask extends AbstractAsyncTask<Order> {
	private Map<String, String> params = null;

	public GetOrderInfo4MultipleGoodsTask(String MultipleGoodsJsonStr, int SourceType, String GroupPayId,
			String GroupPayTeamId, IProgressDialog progressDialog, IAsyncCallBack<Order> callBack) {
		super(progressDialog, callBack);
		params = Global.GetAsyncRequestParams();
		params.put("SC", SourceType + "");
		params.put("GPID", GroupPayId);
		params.put("GPTID", GroupPayTeamId);
		// Unlike the single-item task, "_gds" is not built here: the caller's string is stored
		// verbatim, so it must already be in the form the service reads.
		params.put("_gds", MultipleGoodsJsonStr);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.GetOrderInfo4Goods(params);
	}
}
