/*
 * Adds or removes a like on a topic. The constructor stores the topic id and the direction flag,
 * and doLogic uses the flag to call either ShowService.RemovePrise or ShowService.AddPrise with
 * the same parameters.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 增加或取消点赞
 * 
  */
public class PriseTask extends AbstractAsyncTask<String> {

	private Map<String, String> params = null;
	
	// 为true时取消点赞，否则增加点赞
	private boolean nowState;
	public PriseTask(String tid,boolean state,IProgressDialog dialog, IAsyncCallBack<String> c) {
		super(dialog, c);
		
		params = Global.GetAsyncRequestParams();
		
		params.put("tid", tid);
		// The flag is read only in doLogic, so the caller picks the direction when it builds the
		// task.
		nowState=state;
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return nowState? ShowService.RemovePrise(params):ShowService.AddPrise(params);
	}

}
