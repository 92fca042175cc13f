/*
 * Asks LatLonService for the business area at a point within a named city, producing a BizCity.
 * The constructor fills a private parameter map, and doLogic passes that map on and returns the
 * service's result map as is.
 */
package com.elrilor.xxgy.business.async.latlon;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.entitys.BizCity;
import com.elrilor.xxgy.ws.LatLonService;

import java.util.HashMap;
import java.util.Map;

public class GetBizArea4LatLonTask extends AbstractAsyncTask<BizCity> {
	private Map<String, String> params = null;

	public GetBizArea4LatLonTask(String city, double lat, double lon,
			IProgressDialog iProgressDialog,
			AbstractAsyncCallBack<BizCity> abstractAsyncCallBack) {
		super(iProgressDialog, abstractAsyncCallBack);

		// A new HashMap is used here rather than Global.GetAsyncRequestParams, so the map holds
		// only city, lat and lng; a null city is kept as a null value.
		this.params = new HashMap<String, String>();
		params.put("city", city);
		params.put("lat", lat + "");
		params.put("lng", lon + "");
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return LatLonService.GetBizArea4LatLng(this.params);
	}

}
