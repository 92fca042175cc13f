/*
 * Searches the member list page by page. The constructor puts the page number, page size and
 * keyword into the shared request parameters from Global, and doLogic hands them to
 * ShowService.GetMemberList.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 获取同林会员列表
 */
public class GetMemberListTask extends AbstractAsyncTask<Map<String, String>> {

	private Map<String, String> params = null;
	
	/**
	 * 
	 * @param keyword 关键词
	 * @param pageIndex 当前页
	 * @param pageSize 每页多少条数据
	 * @param dialog
	 * @param c
	 */
	public GetMemberListTask(String keyword, int pageIndex, int pageSize, IProgressDialog dialog, IAsyncCallBack<Map<String, String>> c) {
		super(dialog, c);
		
		params = Global.GetAsyncRequestParams();
		// Both paging ints become decimal strings, e.g. pageIndex 1 and pageSize 10 give "1" and
		// "10".
		params.put("pi", pageIndex + "");
		params.put("ps", pageSize + "");
		// The keyword is passed through as given, with no trimming or null check.
		params.put("kw", keyword);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetMemberList(params);
	}

}
