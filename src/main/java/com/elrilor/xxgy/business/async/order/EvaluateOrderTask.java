/*
 * Submits an evaluation for an order, made up of a service rating, a text comment and per-goods
 * entries, and reports back a String. The constructor stores all of these in the Global base
 * parameters, and doLogic passes them to EvaluateService.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.BusinessFunction;
import com.elrilor.xxgy.ws.EvaluateService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateOrderTask extends AbstractAsyncTask<String> {
	private Map<String, String> params = null;

	public EvaluateOrderTask(String orderId, String serviceLevel,
			String serviceContent,
			List<HashMap<String, String>> goodsList,
			IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();

		params.put("oid", orderId);
		params.put("sul", serviceLevel);
		params.put("suc", serviceContent);
		// BusinessFunction.ToJsonConditions turns the per-goods list of maps into one string
		// stored under "_gclst"; the maps' own keys are not checked here.
		params.put("_gclst", BusinessFunction.ToJsonConditions(goodsList));
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return EvaluateService.EvaluateOrder(params);
	}
}
