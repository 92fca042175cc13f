/*
 * Loads one page of the current member's fan list. The constructor adds the paging values to the
 * shared request parameters from Global, and doLogic sends them to ShowService.GetFansList.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 我的粉丝
 */
public class GetFansListTask extends AbstractAsyncTask<Map<String, String>> {

	private Map<String, String> params = null;
	
	/**
	 * 
	 * @param pi 当前页码
	 * @param ps 每页显示的数量
	 * @param dialog 任务框
	 * @param c 回调函数
	 */
	public GetFansListTask(int pi,int ps,IProgressDialog dialog, IAsyncCallBack<Map<String, String>> c) {
		super(dialog, c);
		params = Global.GetAsyncRequestParams();
		// Paging ints are sent as decimal strings, so pi=2 and ps=20 become "2" and "20"; no range
		// check is done here.
		params.put("pi", pi + "");
		params.put("ps", ps + "");
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetFansList(params);
	}

}
