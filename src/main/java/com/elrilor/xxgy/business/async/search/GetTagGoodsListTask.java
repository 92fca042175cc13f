/*
 * Loads the goods attached to one tag in the background. It sends the tag id with page 1 and page
 * size 1000, so the whole list comes back from SearchService in one request.
 */
package com.elrilor.xxgy.business.async.search;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.SearchService;

import java.util.Map;

//获取标签商品信息列表
public class GetTagGoodsListTask extends AbstractAsyncTask<Map<String, Object>> {

	
	public GetTagGoodsListTask(String tgid, IProgressDialog dialog,
			IAsyncCallBack<Map<String, Object>> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		// The tag id goes in unchanged, under the same "tgid" key that GetSearchGoodsListTask
		// sends for its tag branch.
		params.put("tgid", tgid);
		params.put("PI", "1");
		params.put("PS", "1000");
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return SearchService.getTagGoodsList(params);
	}

}
