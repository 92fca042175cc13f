/*
 * Fetches the details of one activity for a callback typed to AdInfo. The constructor builds the
 * request from Global.GetAsyncRequestParams plus the activity id under "ACID", and doLogic passes
 * that map to ActivityInfoService.getActivityInfoDetail on the background thread.
 */
package com.elrilor.xxgy.business.async.activityinfo;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ActivityInfoService;

import java.util.Map;

public class GetActivityInfoTask extends AbstractAsyncTask<AdInfo> {

	private Map<String, String> params = null;

	public GetActivityInfoTask(String aid, IProgressDialog dialog,
			IAsyncCallBack<AdInfo> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		params.put("ACID", aid);	
	}
	
	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ActivityInfoService.getActivityInfoDetail(params);
	}

}
