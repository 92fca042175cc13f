/*
 * Requests a page of evaluations for one object from EvaluateService; the constructor turns every
 * argument into a string entry of the request map, and doLogic passes the map on unchanged.
 */
package com.elrilor.xxgy.business.async.goods;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.EvaluateService;

import java.util.Map;

public class GetEvaluateListTask extends AbstractAsyncTask<Map<String, Object>> {

	private Map<String, String> params = null;

	public GetEvaluateListTask(String ObjectType, String ObjectId,
			boolean isLocal, int PageIndex, int PageSize, IProgressDialog allp,
			IAsyncCallBack<Map<String, Object>> callback) {

		super(allp, callback);

		params = Global.GetAsyncRequestParams();
		params.put("OT", ObjectType);
		params.put("OID", ObjectId);
		// Ints go in as decimal text, so PageIndex 2 and PageSize 20 become "2" and "20".
		params.put("PI", PageIndex + "");
		params.put("PS", PageSize + "");
		// The flag is sent as "1" for true and "0" for false.
		params.put("il", (isLocal ? "1" : "0"));
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {

		return EvaluateService.GetEvaluateListMap(params);
	}
}
