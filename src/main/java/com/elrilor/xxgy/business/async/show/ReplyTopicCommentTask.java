/*
 * Posts a reply to one comment. The constructor puts the comment id and reply text into the shared
 * request parameters, and doLogic sends them to ShowService.ReplyComment and returns its map.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 回复某个评论
 */
public class ReplyTopicCommentTask extends AbstractAsyncTask<Map<String, String>> {

	private Map<String, String> params = null;
	public ReplyTopicCommentTask(String commentId,String content,IProgressDialog dialog, IAsyncCallBack<Map<String, String>> c) {
		super(dialog, c);
		
		params = Global.GetAsyncRequestParams();
		
		params.put("cid", commentId);
		// The content goes in as given, with no length or empty check.
		params.put("cot", content);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.ReplyComment(params);
	}

}
