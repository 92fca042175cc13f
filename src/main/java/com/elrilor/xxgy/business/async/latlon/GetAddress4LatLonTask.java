/*
 * Runs a reverse lookup from a coordinate pair to a LatLonAddress as an asynchronous task. The
 * constructor writes the coordinates into the parameter map taken from Global, and doLogic later
 * hands that same map to LatLonService unchanged.
 */
package com.elrilor.xxgy.business.async.latlon;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.entitys.LatLonAddress;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.LatLonService;

import java.util.Map;

/**
 * 根据经纬度获取地址信息
 *
 */
public class GetAddress4LatLonTask extends AbstractAsyncTask<LatLonAddress> {
	private Map<String, String> params = null;

	public GetAddress4LatLonTask(double lat, double lon,
			IProgressDialog iProgressDialog,
			AbstractAsyncCallBack<LatLonAddress> abstractAsyncCallBack) {
		super(iProgressDialog, abstractAsyncCallBack);
		params = Global.GetAsyncRequestParams();

		// Concatenating with an empty string uses Java's default double formatting, so 31.25
		// becomes "31.25"; the longitude is stored under "lng", not "lon".
		params.put("lat", lat + "");
		params.put("lng", lon + "");
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return LatLonService.GetAddress4LatLng(params);
	}
}
