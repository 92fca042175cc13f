/*
 * Fetches one activity's details by posting Conditions to activity/GetActivityInfo. QuerySingleObj
 * turns the reply's data field into an AdInfo through AdInfoJsonConverter.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.entitys.jsonconverter.AdInfoJsonConverter;

import java.util.Map;

public class ActivityInfoService {

	private static final String GET_ACTIVITY_INFO_URL = "activity/GetActivityInfo";

	public static Map<String, Object> getActivityInfoDetail(
			Map<String, String> Conditions) throws Exception {

		DefaultServiceHandler<AdInfo> handler = new DefaultServiceHandler<AdInfo>();
		return handler.QuerySingleObj(
				BusinessFunction.getFullWSUrl(GET_ACTIVITY_INFO_URL),
				Conditions, new AdInfoJsonConverter());
	}

}
