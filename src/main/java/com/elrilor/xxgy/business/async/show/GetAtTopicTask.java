/*
 * Fetches one page of @-topics in the background. It sends the page index and size as "PI" and
 * "PS", with Global's parameters, to ShowService.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

//获取@自己的话题
public class GetAtTopicTask extends AbstractAsyncTask<Map<String, Object>> {

	public GetAtTopicTask(int PageIndex, int PageSize,IProgressDialog dialog,
			IAsyncCallBack<Map<String, Object>> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		// The ints travel as decimal text, so page 3 with 20 per page sends "3" and "20".
		params.put("PI", PageIndex + "");	//当前页码
		params.put("PS", PageSize + "");	//当页获取记录数
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetAtTopicList(params);
	}
}
