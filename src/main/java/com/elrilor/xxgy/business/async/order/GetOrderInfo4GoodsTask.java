/*
 * Wraps one goods id and quantity into a request and asks OrderService.GetOrderInfo4Goods for the
 * resulting order info, which doLogic returns unchanged.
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

/**
 * 单个商品直接购买
 */
public class GetOrderInfo4GoodsTask extends AbstractAsyncTask<Order> {

	private Map<String, String> params = null;
	
	public GetOrderInfo4GoodsTask(String GoodsId, int amount, int SourceType, String GroupPayId, String GroupPayTeamId,
			IProgressDialog progressDialog, IAsyncCallBack<Order> callBack) {
		super(progressDialog, callBack);
		params = Global.GetAsyncRequestParams();
		// SourceType + "" turns the int into its decimal text, e.g. 2 becomes "2".
		params.put("SC", SourceType + "");
		// The item is packed into its own map with gid and qty, then serialized through
		// BusinessFunction.ToJsonConditions and stored under "_gds"; e.g. id "G1" with amount 3
		// gives gid "G1" and qty "3".
		Map<String, String> _gds = new HashMap<String, String>();
		_gds.put("gid", GoodsId);
		_gds.put("qty", String.valueOf(amount));
		params.put("_gds", BusinessFunction.ToJsonConditions(_gds));
		params.put("GPID", GroupPayId);
		params.put("GPTID", GroupPayTeamId);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.GetOrderInfo4Goods(params);
	}

}
