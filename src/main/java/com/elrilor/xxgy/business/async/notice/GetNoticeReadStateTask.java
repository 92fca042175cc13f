/*
 * Queries notice read state as an asynchronous task whose callback receives a string map. The
 * constructor adds nothing to the Global base parameters, and doLogic forwards them unchanged.
 */
package com.elrilor.xxgy.business.async.notice;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.NoticeService;

import java.util.Map;

public class GetNoticeReadStateTask extends
		AbstractAsyncTask<java.util.Map<String, String>> {
	private Map<String, String> params = null;

	public GetNoticeReadStateTask(IProgressDialog dialog,
			IAsyncCallBack<java.util.Map<String, String>> callback) {
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		// The result map from NoticeService.GetNoticeReadState is returned directly for the base
		// class to handle.
		return NoticeService.GetNoticeReadState(params);
	}
}
