/*
 * Adds a comment to a topic in the background. It sends the topic id as "tid" and the text as
 * "cot", with Global's request parameters, to ShowService.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

//添加评论
public class AddTopicCommentTask extends
		AbstractAsyncTask<Map<String, String>> {

	public AddTopicCommentTask(String topicId,String content,IProgressDialog dialog,
			IAsyncCallBack<Map<String, String>> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		params.put("tid", topicId);
		// The content is sent as given, under the same "cot" key that AddTopicAsyncTask uses for
		// topic text.
		params.put("cot", content);
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.AddComment(params);
	}	
}
