/*
 * Loads the grouped business-city list for a callback typed to List<BizCityGroup>. It builds no
 * request parameters; doLogic calls AreaService.getBizAreaList with no arguments.
 */
package com.elrilor.xxgy.business.async.area;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.BizCityGroup;
import com.elrilor.xxgy.ws.AreaService;

import java.util.List;
import java.util.Map;

public class GetBizCityTask extends AbstractAsyncTask<List<BizCityGroup>> {

	public GetBizCityTask(IProgressDialog dialog, IAsyncCallBack<List<BizCityGroup>> callback) {
		super(dialog, callback); 
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return AreaService.getBizAreaList();
	}

}
