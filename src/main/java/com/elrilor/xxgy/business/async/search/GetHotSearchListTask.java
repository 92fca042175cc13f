/*
 * Fetches the hot-search list in the background. The constructor takes Global's common request
 * parameters and adds nothing. doLogic, called through AbstractAsyncTask, passes them to
 * SearchService and returns its reply map.
 */
package com.elrilor.xxgy.business.async.search;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.SearchService;

import java.util.Map;

/**
 * 获取热搜信息列表
 * */
public class GetHotSearchListTask extends
		AbstractAsyncTask<Map<String, String>> {

	public GetHotSearchListTask(IProgressDialog dialog,
			IAsyncCallBack<Map<String, String>> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return SearchService.getHotSearchInfoList(params);
	}

}
