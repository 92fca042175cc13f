/*
 * Fetches configuration info in the background. The constructor takes the shared request
 * parameters from Global, and doLogic passes them unchanged to ShowService.GetConfigInfo and
 * returns the map it gives back.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 获取配置信息
 * 
 */
public class GetConfigInfoTask extends AbstractAsyncTask<Map<String, String>> {

	private Map<String, String> params = null;

	public GetConfigInfoTask(IProgressDialog dialog,
			IAsyncCallBack<Map<String, String>> c) {
		super(dialog, c);
		// No keys of its own are added, so the request carries only what
		// Global.GetAsyncRequestParams returns.
		params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetConfigInfo(params);
	}

}
