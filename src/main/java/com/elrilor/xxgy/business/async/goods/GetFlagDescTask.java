/*
 * Fetches a String result for one flag id from GoodsService.getGoodsFlagDesc, sending the id under
 * "FID" on top of the map from Global.GetAsyncRequestParams.
 */
package com.elrilor.xxgy.business.async.goods;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.GoodsService;

import java.util.Map;

public class GetFlagDescTask extends AbstractAsyncTask<String> {

	private Map<String, String> params = null;

	public GetFlagDescTask(String fid, IProgressDialog allp,
			IAsyncCallBack<String> callback) {

		super(allp, callback);

		params = Global.GetAsyncRequestParams();
		params.put("FID", fid);

	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {

		// The service's map is returned as is, and the callback is typed to String.
		return GoodsService.getGoodsFlagDesc(params);

	}
}
