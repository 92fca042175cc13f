/*
 * Fetches one page of the attention list in the background through ShowService, sending the page
 * index and size as text with Global's parameters.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

//获取关注列表
public class GetAttentionListTask extends AbstractAsyncTask<Map<String, String>> {

	
	public GetAttentionListTask(int pageIndex, int pageSize,
			IProgressDialog dialog,
			IAsyncCallBack<Map<String, String>> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		// These keys are lowercase "pi" and "ps", unlike the "PI" and "PS" used by the other paged
		// tasks here.
		params.put("pi", pageIndex+"");
		params.put("ps", pageSize+"");

	}

	private  Map<String, String>  params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetAttentionList(params);
	}
}
