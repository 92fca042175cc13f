/*
 * Loads goods for a search in the background, either by keyword or by tag, as one page of up to
 * 1000 items.
 */
package com.elrilor.xxgy.business.async.search;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.SearchService;

import java.util.Map;

//获取搜索商品信息列表
public class GetSearchGoodsListTask extends
		AbstractAsyncTask<Map<String, Object>> {

	public GetSearchGoodsListTask(String SearchId,String SearchName,IProgressDialog dialog,
			IAsyncCallBack<Map<String, Object>> callback) {
		super(dialog, callback);
		this.SearchId = SearchId;
		this.SearchName=SearchName;
		params = Global.GetAsyncRequestParams();
		// Page index "1" with page size "1000" asks for the whole result in a single request.
		params.put("PI", "1");
		params.put("PS", "1000");
	}

	private Map<String, String> params = null;
	private String SearchId = "";
	private String SearchName = "";
	@Override
	protected Map<String, Object> doLogic() throws Exception {

		// Only an empty SearchId selects keyword search; a null SearchId is not equal to "", so it
		// goes down the tag branch.
		if ("".equals(SearchId)) {
			//关键字搜索
			params.put("kword", SearchName);
			return SearchService.getSearchGoodsList(params);
		} else {
			//标签搜索
			params.put("tgid", SearchId);
			return SearchService.getTagGoodsList(params);
		}
	}

}
