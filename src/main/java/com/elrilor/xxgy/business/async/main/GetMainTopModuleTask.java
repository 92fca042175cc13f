/*
 * Requests the home page header module as an asynchronous task. The constructor takes the Global
 * base parameters unchanged, and doLogic forwards them to MainService.getMainTopModule.
 */
package com.elrilor.xxgy.business.async.main;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.MainService;

import java.util.Map;

// 获取首页头部信息
public class GetMainTopModuleTask extends AbstractAsyncTask<Map<String, String>> {
	private Map<String, String> params = null;

	public GetMainTopModuleTask(IProgressDialog dialog, IAsyncCallBack<Map<String, String>> callback) {
		super(dialog, callback);

		this.params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		// The returned map goes back to the base class as is; nothing is parsed or filtered here.
		return MainService.getMainTopModule(params);
	}

}
