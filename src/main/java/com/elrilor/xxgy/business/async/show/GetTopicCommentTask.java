/*
 * Loads one page of comments on a topic. The constructor puts the topic id, account and paging
 * values into the shared request parameters, and doLogic sends them to
 * ShowService.GetTopicComment.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 获取晒单评论列表
 * 
  */
public class GetTopicCommentTask extends AbstractAsyncTask<Map<String, String>> {

	private Map<String, String> params = null;
	
	public GetTopicCommentTask(String topicId,String account,int pageIndex,int PageSize,IProgressDialog dialog, IAsyncCallBack<Map<String, String>> c) {
		super(dialog, c);
		
		params = Global.GetAsyncRequestParams();
		params.put("tid", topicId);
		params.put("ac", account);
		// Paging ints are sent as decimal strings, e.g. pageIndex 3 gives "3".
		params.put("pi", pageIndex + "");
		params.put("ps", PageSize+"");
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetTopicComment(params);
	}

}
