/*
 * Loads one goods item's detail through GoodsService.getGoodsDetailInfoForGeneral, and the
 * callback expects a GoodsInfoForUser.
 */
package com.elrilor.xxgy.business.async.goods;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.GoodsService;

import java.util.Map;

public class GetGoodsDetailInfoTask extends
		AbstractAsyncTask<GoodsInfoForUser> {

	private Map<String, String> params = null;

	public GetGoodsDetailInfoTask(
			String gid,
			String goodsModuleId,
			IProgressDialog allp,
			IAsyncCallBack<GoodsInfoForUser> callback) {

		super(allp, callback);

		params = Global.GetAsyncRequestParams();
		// Both the goods id and its module id are sent, under "GID" and "MID"; "MID" is the same
		// key the list tasks use for their module or section.
		params.put("GID", gid);
		params.put("MID", goodsModuleId);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {

		return GoodsService.getGoodsDetailInfoForGeneral(params);
	}
}
