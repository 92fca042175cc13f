/*
 * Loads one page of notices as a list of Notice entities. The constructor adds paging strings to
 * the Global base parameters, and doLogic passes that map to NoticeService.GetNoticeList.
 */
package com.elrilor.xxgy.business.async.notice;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Notice;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.NoticeService;

import java.util.List;
import java.util.Map;

public class GetNoticeTask extends AbstractAsyncTask<List<Notice>> {
	private Map<String, String> params = null;

	public GetNoticeTask(int PageIndex, int PageSize, IProgressDialog dialog,
			IAsyncCallBack<List<Notice>> callback) {
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();

		// Uses the same "PI" and "PS" keys as the money record task. Page index 1 with size 10
		// becomes "1" and "10", and no bounds are checked here.
		params.put("PI", PageIndex + "");
		params.put("PS", PageSize + "");
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return NoticeService.GetNoticeList(params);
	}
}
