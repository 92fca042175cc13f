/*
 * Deletes a topic in the background. The topic id goes into Global's request parameters as "tid",
 * and doLogic sends them to ShowService, returning its reply map through AbstractAsyncTask.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

//删除话题
public class DeleteTopicTask extends AbstractAsyncTask<String> {

	
	public DeleteTopicTask(String topicId, IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		params.put("tid", topicId);
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.DeleteTopic(params);
	}
}
