/*
 * Loads a section's gift box list from GiftBoxService, with the section sent under "MID".
 */
package com.elrilor.xxgy.business.async.goods;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.GiftBoxService;

import java.util.Map;

/**
 * 
 * 礼盒板块
 * 
 */
public class GetGiftBoxListTask extends AbstractAsyncTask<Map<String, Object>> {

	private Map<String, String> params = null;

	public GetGiftBoxListTask(
			String section,
			IProgressDialog allp,
			IAsyncCallBack<Map<String, Object>> callback) {
		super(allp, callback);
		params = Global.GetAsyncRequestParams();
		params.put("MID", section);
		// Page index and size are fixed at 1 and 1000, the keys GetEvaluateListTask fills from its
		// paging arguments, so the caller gets one page and cannot ask for later ones.
		params.put("PI", "1");
		params.put("PS", "1000");
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return GiftBoxService.getGiftBoxList(params);

	}
}
