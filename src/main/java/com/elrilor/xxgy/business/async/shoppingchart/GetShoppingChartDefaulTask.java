/*
 * Loads what the shopping cart shows in the background. It sends Global's request parameters with
 * RDT set to "normal" to ShoppingChartService and returns its reply map.
 */
package com.elrilor.xxgy.business.async.shoppingchart;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShoppingChartService;

import java.util.Map;

/**
 * 异步获取购物车显示的信息
 * */
public class GetShoppingChartDefaulTask extends
		AbstractAsyncTask<ShoppingChart> {

	public GetShoppingChartDefaulTask(IProgressDialog dialog,
			IAsyncCallBack<ShoppingChart> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		// "normal" asks for the full reply, where the remove and update tasks ask for the "simple"
		// list instead.
		params.put("RDT", "normal");
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShoppingChartService.QueryDefaultInfo(this.params);
	}

}
