/*
 * Looks up pickup sites near a location in a city. The constructor adds city, latitude and
 * longitude to the base request parameters, and doLogic sends them to
 * AreaService.getAreaPickUpList; the callback receives a Map<String,String>.
 */
package com.elrilor.xxgy.business.async.area;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.AreaService;

import java.util.Map;

public class GetAreaPickUpSiteTask extends AbstractAsyncTask<Map<String,String>> {

	private Map<String, String> params = null;

	public GetAreaPickUpSiteTask(String city, double Lat, double Lng, 
			IProgressDialog dialog,IAsyncCallBack<Map<String,String>> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		params.put("city", city);	
		// Coordinates become strings by concatenation, so 31.2 is sent as "31.2".
		params.put("lat", Lat + "");	
		params.put("lng", Lng + "");	
	}
	
	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return AreaService.getAreaPickUpList(params);
	}

}
