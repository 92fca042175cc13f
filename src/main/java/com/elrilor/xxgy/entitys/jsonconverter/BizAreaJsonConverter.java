/*
 * Reads business-area data from JSON into BizArea objects. JsonToObj fills one area with province,
 * city and district names and flags coded as "1". JsonToObjList builds a tree by calling itself on
 * each entry's '_sub' text. Both return a non-null result even for empty input.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.BizArea;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 地区对象
 * 
 */
public class BizAreaJsonConverter extends AbstractJsonConverter<BizArea> {

	@Override
	public BizArea JsonToObj(String json) {
		// The object is created before parsing, so an empty or null parse yields a blank BizArea,
		// not null.
		BizArea bizArea = new BizArea();
		
		Map<String, String> areaMap = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
		});
		if (areaMap != null && areaMap.size() > 0) {
			bizArea.ProvinceName = areaMap.get("pn");
			bizArea.CityName = areaMap.get("cn");
            bizArea.DistrictName = areaMap.get("dn");
			// A flag is true only for the exact string "1"; any other value or a missing key gives
			// false.
			bizArea.IsBizOn = ("1".equals(areaMap.get("iba")));
			bizArea.NeedChangeCity = ("1".equals(areaMap.get("ncc")));
			bizArea.AreaCode = areaMap.get("ac");
			// AreaName and FormatAreaName both take the 'fan' value.
			bizArea.AreaName = areaMap.get("fan");
			bizArea.FormatAreaName = areaMap.get("fan");
		}
		
		return bizArea;
	}

	@Override
	public List<BizArea> JsonToObjList(String json) {
		List<BizArea> areas = new ArrayList<BizArea>();
		List<Map<String, String>> areaMapList = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
		});
		if (areaMapList != null && areaMapList.size() > 0) {
			for (Map<String, String> areaMap : areaMapList) {
				BizArea bizArea = new BizArea();
				// List entries carry only code and name; the flag and place-name fields that
				// JsonToObj fills stay unset.
				bizArea.AreaCode = areaMap.get("ac");
				bizArea.AreaName = areaMap.get("fan");
				
				String subArea = areaMap.get("_sub");
				// Recursion stops when '_sub' is null, empty or the literal "[{}]" (one empty
				// object), so leaf areas keep SubArea unset.
				if (subArea != null && !"".equals(subArea) && !"[{}]".equals(subArea)) {
					bizArea.SubArea = JsonToObjList(subArea);
				}
				
				areas.add(bizArea);
			}
			
			return areas;
		}
		
		return areas;
	}

	@Override
	public String ObjToJson(BizArea obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<BizArea> objList) {
		return null;
	}

}
