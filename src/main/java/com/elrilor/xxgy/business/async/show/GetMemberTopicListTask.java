/*
 * Loads a member's topic list for the show home page. The constructor puts the member account and
 * fixed paging values into the shared request parameters, and doLogic sends them to
 * ShowService.GetMemberTopicList.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 获取会员晒单列表
 */
public class GetMemberTopicListTask extends AbstractAsyncTask<Map<String, Object>> {

	/**
	 * 请求参数
	 */
	private Map<String, String> params = null;
	
	/**
	 * 会员秀首页动态列表
	 * @param memberAccount 会员名称
	 * @param dialog
	 * @param c
	 */
	public GetMemberTopicListTask(String memberAccount, IProgressDialog dialog, IAsyncCallBack<Map<String, Object>> c) {
		super(dialog, c);
		
		this.params = Global.GetAsyncRequestParams();
		this.params.put("mc", memberAccount);
		// The page is fixed at 1 and the size at 100, so this task only ever asks for the first
		// page of 100 entries and can't page further.
		this.params.put("pi", "1");
		this.params.put("ps", "100");		// 设置返回条数
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetMemberTopicList(params);
	}

}
