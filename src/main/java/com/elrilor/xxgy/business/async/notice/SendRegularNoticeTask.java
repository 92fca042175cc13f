/*
 * Sends a notice tied to an object and an action, reporting back a String. The constructor puts
 * three identifiers into the Global base parameters, and doLogic forwards them to
 * NoticeService.SendRegularNotice.
 */
package com.elrilor.xxgy.business.async.notice;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.NoticeService;

import java.util.Map;

public class SendRegularNoticeTask extends AbstractAsyncTask<String> {
	private Map<String, String> params = null;

	public SendRegularNoticeTask(String noticeType, String objId,
			String actionType, IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();
		// Notice type, object id and action type go under "nt", "oid" and "at" exactly as passed,
		// without validation, so they must already be in the form the service expects.
		params.put("nt", noticeType);
		params.put("oid", objId);
		params.put("at", actionType);

	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return NoticeService.SendRegularNotice(params);
	}
}
