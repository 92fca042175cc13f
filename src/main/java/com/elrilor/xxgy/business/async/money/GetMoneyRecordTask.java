/*
 * Fetches one page of money records, delivered to the callback as an object map. The constructor
 * turns the paging values into strings and adds them to the Global base parameters, which doLogic
 * passes to MoneyService.
 */
package com.elrilor.xxgy.business.async.money;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.MoneyService;

import java.util.Map;

public class GetMoneyRecordTask extends AbstractAsyncTask<Map<String, Object>> {
	private Map<String, String> params = null;

	public GetMoneyRecordTask(int PageIndex, int PageSize, IProgressDialog dialog, IAsyncCallBack<Map<String, Object>> callback) {
		super(dialog, callback);
		params = Global.GetAsyncRequestParams();
		// Page index and size go under the keys "PI" and "PS". For example, index 2 and size 20
		// become "2" and "20". There is no range check, so zero or negative values pass through
		// unchanged.
		params.put("PI", PageIndex + "");
		params.put("PS",PageSize + "");
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return MoneyService.GetMoneyRecord(params);
	}
}
