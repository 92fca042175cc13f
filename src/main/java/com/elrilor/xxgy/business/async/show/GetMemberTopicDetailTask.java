/*
 * Loads the full detail of one topic. The constructor stores the topic id under key tid in the
 * shared request parameters, and doLogic sends them to ShowService.GetMemberTopicDetail.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Topic;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 返回会员晒单详细信息
 */
public class GetMemberTopicDetailTask extends AbstractAsyncTask<Topic> {

	private Map<String, String> params = null;
	
	public GetMemberTopicDetailTask(String topicId,IProgressDialog dialog, IAsyncCallBack<Topic> c) {
		super(dialog, c);
		
		params = Global.GetAsyncRequestParams();
		// The id goes in unchanged, with no null or empty check.
		params.put("tid", topicId);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetMemberTopicDetail(params);
	}

}
