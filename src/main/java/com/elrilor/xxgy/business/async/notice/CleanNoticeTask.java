/*
 * Clears notices through NoticeService. The task carries only the Global base parameters, and its
 * callback is typed to receive a String.
 */
package com.elrilor.xxgy.business.async.notice;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.NoticeService;

import java.util.Map;

public class CleanNoticeTask extends AbstractAsyncTask<String> {
	private Map<String, String> params = null;

	public CleanNoticeTask(IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		// Nothing beyond the base parameters is added, so this task has no way to select
		// individual notices.
		return NoticeService.CleanNotice(params);
	}
}
