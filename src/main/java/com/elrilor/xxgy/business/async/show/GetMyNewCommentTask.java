/*
 * Fetches the current user's new comments. The constructor takes the shared request parameters
 * from Global without adding keys, and doLogic passes them to ShowService.GetMyNewComment and
 * returns its map.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 获取我的新评论
 * 
 */
public class GetMyNewCommentTask extends AbstractAsyncTask<Map<String, String>> {

	private Map<String, String> params = null;

	public GetMyNewCommentTask(IProgressDialog dialog,
			IAsyncCallBack<Map<String, String>> c) {
		super(dialog, c);
		params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetMyNewComment(params);
	}

}
