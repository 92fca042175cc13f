/*
 * Loads one page of the member show topic list. The constructor fills the shared request
 * parameters with category, an empty account, sort order and paging, and doLogic sends them to
 * ShowService.GetTopicList.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 会员秀列表加载
 */
public class GetTopicTask extends AbstractAsyncTask<Map<String, Object>> {

	private Map<String, String> params = null;
	
	/**
	 * 会员秀列表加载
	 * @param TopicTypeId  晒单分类ID(即文章类别ID)
	 * @param SortType 排序项，为空时按1处理
	 * @param PageIndex 当前页码
	 * @param PageSize 分页大小
	 * @param dialog
	 */
	public GetTopicTask(String TopicTypeId,String SortType,int PageIndex,int PageSize,IProgressDialog dialog, IAsyncCallBack<Map<String, Object>> c) {
		super(dialog, c);
		
		params = Global.GetAsyncRequestParams();
		params.put("CID", TopicTypeId);
		// The account key is always sent empty by this task.
		params.put("AC", "");
		// Only an exactly empty string is replaced: "" becomes "1" and "3" stays "3"; null is
		// passed through, because "".equals(null) is false.
		params.put("SORT", "".equals(SortType) ? "1" : SortType);
		params.put("PI", PageIndex + "");
		params.put("PS", PageSize + "");
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetTopicList(params);
	}

}
