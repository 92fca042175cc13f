/*
 * Changes one user setting by adding a single caller-chosen key and value to the common request
 * parameters and sending them to UserService.updateSettings.
 */
package com.elrilor.xxgy.business.async.user;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.UserService;

import java.util.Map;

/**
 * 修改设置
 */
public class UpdateSettingTask extends
		AbstractAsyncTask<String> {

	private Map<String, String> params = null;
	
	public UpdateSettingTask(
			String SettingKey, 
			String SettingState, 
			IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		// 调用基类的带参构造方法
		super(dialog, callback);
		// 初始化请求参数
		params = Global.GetAsyncRequestParams();
		// The setting name itself becomes the parameter key, e.g. ("xyz", "1") sends xyz=1; a name
		// equal to a common parameter key replaces that value.
		params.put(SettingKey, SettingState);
	}
	
	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return UserService.updateSettings(params);
	}
}
