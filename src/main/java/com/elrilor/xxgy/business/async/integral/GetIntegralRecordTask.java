/*
 * Loads one page of IntegralRecord entries from IntegralService.GetIntegralRecord, and the
 * callback receives them as a List.
 */
package com.elrilor.xxgy.business.async.integral;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.IntegralRecord;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.IntegralService;

import java.util.List;
import java.util.Map;

public class GetIntegralRecordTask extends
		AbstractAsyncTask<List<IntegralRecord>> {

	private Map<String, String> params = null;

	public GetIntegralRecordTask(
			int PageIndex,
			int PageSize,
			IProgressDialog allp,
			IAsyncCallBack<List<IntegralRecord>> callback) {
		super(allp, callback);
		params = Global.GetAsyncRequestParams();
		// Page index and size are sent as text, so PageIndex 1 with PageSize 10 gives "PI"="1" and
		// "PS"="10"; they are fixed at construction, so each page needs its own task.
		params.put("PI", PageIndex + "");
		params.put("PS", PageSize + "");
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return IntegralService.GetIntegralRecord(params);

	}
}
