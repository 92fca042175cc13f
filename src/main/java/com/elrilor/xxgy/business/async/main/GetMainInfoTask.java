/*
 * Loads home page content for one module id. The constructor adds that id to the Global base
 * parameters, and doLogic returns the service's result map untouched.
 */
package com.elrilor.xxgy.business.async.main;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.MainService;

import java.util.Map;

// 获取首页内容
public class GetMainInfoTask extends AbstractAsyncTask<Map<String, String>> {

	private Map<String, String> params = null;

	public GetMainInfoTask(String mid, IProgressDialog dialog, IAsyncCallBack<Map<String, String>> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		// The id is stored exactly as passed, with no check for null or empty values.
		this.params.put("mid", mid);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return MainService.getMainInfo(this.params);
	}

}
