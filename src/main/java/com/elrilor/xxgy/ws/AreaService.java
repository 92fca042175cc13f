/*
 * Wraps three area endpoints on DefaultServiceHandler. The district list and the business-area
 * list come back as object lists built by their converters, and pickup addresses come back as a
 * string map. Each call posts to getFullWSUrl of its path and returns the handler's result map
 * unchanged.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.Area;
import com.elrilor.xxgy.entitys.BizCity;
import com.elrilor.xxgy.entitys.jsonconverter.AreaJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.BizCityGroupJsonConverter;

import java.util.Map;

public class AreaService {

	private static final String GET_ALL_AREA_URL = "area/GetAllDistrict";
	private static final String GET_BIZ_AREA_URL = "area/GetBizAreaListV2";
	private static final String GET_AREA_PICKUP_URL = "SysConfig/GetPickUpAddressList";

	public static Map<String, Object> getAllAreaList(
			Map<String, String> Conditions) throws Exception {
		DefaultServiceHandler<Area> handler = new DefaultServiceHandler<Area>();
		return handler.QueryObjList(
				BusinessFunction.getFullWSUrl(GET_ALL_AREA_URL), Conditions,
				new AreaJsonConverter());
	}

	public static Map<String, Object> getBizAreaList() throws Exception {
		DefaultServiceHandler<BizCity> handler = new DefaultServiceHandler<BizCity>();

		// Passes null conditions, which ToJsonConditions turns into "{}" as the request body.
		return handler.QueryObjList(
				BusinessFunction.getFullWSUrl(GET_BIZ_AREA_URL), null,
				new BizCityGroupJsonConverter());
	}

	public static Map<String, Object> getAreaPickUpList(
			Map<String, String> Conditions) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// Pickup addresses are parsed into a Map<String,String> under "data", with no entity
		// conversion.
		return handler.QueryMapString(
				BusinessFunction.getFullWSUrl(GET_AREA_PICKUP_URL), Conditions);
	}
}
