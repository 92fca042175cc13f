/*
 * Sends the common request parameters plus a sex code to UserService.editSex and returns the
 * service's result map.
 */
package com.elrilor.xxgy.business.async.user;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.UserService;

import java.util.Map;

/**
 * 修改性别
 */
public class EditSexTask extends
		AbstractAsyncTask<String> {

	private Map<String, String> params = null;

	public EditSexTask(
			int sex,
			IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		// 调用基类的带参构造方法
		super(dialog, callback);
		// 初始化请求参数
		params = Global.GetAsyncRequestParams();
		// The int is sent as its decimal string under key ge, e.g. 1 becomes "1"; there is no
		// range check, so any int is passed through.
		params.put("ge", String.valueOf(sex));
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return UserService.editSex(params);
	}
}
