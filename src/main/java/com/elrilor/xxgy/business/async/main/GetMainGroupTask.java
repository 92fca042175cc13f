/*
 * Fetches home page group data as an asynchronous task whose callback receives a string map. The
 * constructor takes the Global base parameters and adds no keys of its own.
 */
package com.elrilor.xxgy.business.async.main;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.MainService;

import java.util.Map;

// 获取首页分组信息
public class GetMainGroupTask extends AbstractAsyncTask<Map<String, String>> {

	private Map<String, String> params = null;

	public GetMainGroupTask(IProgressDialog dialog, IAsyncCallBack<Map<String, String>> callback) {
		super(dialog, callback);

		this.params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		// Calls the same MainService.getMainInfo as GetMainInfoTask, but the parameters carry no
		// "mid" entry.
		return MainService.getMainInfo(params);
	}

}
