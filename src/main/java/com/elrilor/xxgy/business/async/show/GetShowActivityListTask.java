/*
 * Loads one page of the show activity list. The constructor adds the page index and size to the
 * shared request parameters, and doLogic sends them to ShowService.GetShowActivityList.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 获取晒单活动列表
 * 
  */
public class GetShowActivityListTask extends AbstractAsyncTask<Map<String, Object>> {

	private Map<String, String> params = null;
	
	
	
	/**
	 * 加载晒单活动
	 */
	
	
	public GetShowActivityListTask(int PageIndex,int PageSize,IProgressDialog dialog, 
			IAsyncCallBack<Map<String, Object>> c) {
		super(dialog, c);
		
		params = Global.GetAsyncRequestParams();
		// The paging keys are upper case here (PI, PS), unlike the lower-case pi and ps in the fan
		// and member list tasks.
		params.put("PI", PageIndex + "");
		params.put("PS",PageSize+"");
	
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetShowActivityList(params);
	}

}
