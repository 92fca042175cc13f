/*
 * Gets an unread notice count as a string map for the callback, using the Global base parameters
 * with no additions.
 */
package com.elrilor.xxgy.business.async.notice;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.NoticeService;

import java.util.Map;

public class GetUnReadNoticeCountTask extends
		AbstractAsyncTask<Map<String, String>> {
	private Map<String, String> params = null;

	public GetUnReadNoticeCountTask(IProgressDialog dialog,
			IAsyncCallBack<Map<String, String>> callback) {
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		// The call goes to NoticeService.GetSysNoticeCount, and no filter keys are added
		// beforehand.
		return NoticeService.GetSysNoticeCount(params);
	}
}
