/*
 * Loads the goods linked to one tag on a topic. The constructor stores the topic id and tag id in
 * the shared request parameters, and doLogic sends them to ShowService.GetTagGoods and returns its
 * map.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 获取关联商品列表
 */
public class GetTagGoodsListTask extends AbstractAsyncTask<Map<String, Object>> {
	
	private Map<String, String> params = null;
	
	/**
	 * 获取关联商品列表
	 * @param topicId
	 * @param tagid 添加标签时的ID值
	 * @param dialog
	 * @param c
	 */
	public GetTagGoodsListTask(String topicId, String tagid,IProgressDialog dialog, IAsyncCallBack<Map<String, Object>> c) {
		super(dialog, c);
		
		params = Global.GetAsyncRequestParams();
		params.put("tid", topicId);
		// Both ids are stored as given, with no null or empty check.
		params.put("tgid", tagid);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetTagGoods(params);
	}

}
