/*
 * Fetches the topic notice count. The constructor takes the shared request parameters from Global
 * without adding keys, and doLogic passes them to ShowService.GetTopicNoticeNum and returns its
 * map.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 获取晒单通知数量
 */
public class GetTopicNoticeNumTask extends AbstractAsyncTask<String> {

	private Map<String, String> params = null;
	
	public GetTopicNoticeNumTask(IProgressDialog dialog, IAsyncCallBack<String> c) {
		super(dialog, c);
		params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetTopicNoticeNum(params);
	}

}
