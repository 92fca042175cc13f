/*
 * Fetches the goods-category search list in the background. The constructor takes Global's shared
 * request parameters. When AbstractAsyncTask calls doLogic, it passes them unchanged to
 * SearchService and returns the service's reply map.
 */
package com.elrilor.xxgy.business.async.search;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.SearchService;

import java.util.Map;

/**
 * 获取商品分类搜索信息列表
 * */
public class GetCategorySearchListTask extends
		AbstractAsyncTask<Map<String, String>> {

	public GetCategorySearchListTask(IProgressDialog dialog,
			IAsyncCallBack<Map<String, String>> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return SearchService.getCategorySearchInfoList(params);
	}
}
