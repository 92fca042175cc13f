/*
 * Fetches search entries for a keyword in the background. The keyword is put into Global's request
 * parameters under "st", and doLogic sends them to SearchService for a callback typed as a List of
 * SearchInfo.
 */
package com.elrilor.xxgy.business.async.search;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.SearchInfo;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.SearchService;

import java.util.List;
import java.util.Map;

/**
 * 获得搜索信息列表
 * */
public class GetSearchInfoListTask extends
		AbstractAsyncTask<List<SearchInfo>> {

	public GetSearchInfoListTask(String keyword, IProgressDialog dialog,
			IAsyncCallBack<List<SearchInfo>> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		// Concatenating with "" turns a null keyword into the text "null" rather than a null
		// value.
		params.put("st", keyword + "");
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return SearchService.GetSearchInfoList(params);
	}

}
