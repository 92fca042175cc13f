/*
 * Loads a module's simple goods list from GoodsService in one request, passing the module id and
 * the SAC value the caller gives.
 */
package com.elrilor.xxgy.business.async.goods;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.GoodsService;

import java.util.Map;

public class GetGoodsSimpleInfoListTask extends AbstractAsyncTask<Map<String, Object>> {

	private Map<String, String> params = null;

	public GetGoodsSimpleInfoListTask(String ModuleId,String SAC,
			IProgressDialog allp,
			IAsyncCallBack<Map<String, Object>> callback) {
		super(allp, callback);
		params = Global.GetAsyncRequestParams();
		params.put("MID", ModuleId);
		// Paging is fixed to page "1" of size "1000", as in GetGiftBoxListTask, so the caller
		// cannot ask for later pages.
		params.put("PI", "1");
		params.put("PS", "1000");
		params.put("SAC", SAC);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return GoodsService.getGoodsSimpleInfoList(params);

	}
}
