/*
 * Maps pick-up address JSON onto PickUpAddress objects. OrderJsonConverter uses JsonToObj for the
 * single default and chosen addresses, and JsonToObjList for the list inside '_puai'.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.PickUpAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PickUpAddressJsonConverter extends
		AbstractJsonConverter<PickUpAddress> {

	@Override
	public PickUpAddress JsonToObj(String json) {
		PickUpAddress returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {});
		if(map != null && map.size() > 0) {
			returnValue = MapToSingle(map);
		}
		return returnValue;
	}

	@Override
	public List<PickUpAddress> JsonToObjList(String json) {
		// Returns null, not an empty list, when the array is missing or empty, so an order's
		// PickUpAddressList can end up null.
		List<PickUpAddress> returnValue = null;
		List<Map<String, String>> list = JSON.parseObject(json,
				new TypeReference<List<Map<String, String>>>() {});
		if(list != null && list.size() > 0) {
			returnValue = new ArrayList<>();
			for (Map<String, String> map : list) {
				PickUpAddress item = MapToSingle(map);
				if(item != null) {
					returnValue.add(item);
				}
			}
		}
		return returnValue;
	}

	/**
	 * Reads the id, name, phone and detail from 'puaid', 'puan', 'pho' and 'addr'. A null or empty
	 * map gives null, which JsonToObjList drops.
	 */
	private PickUpAddress MapToSingle(Map<String, String> map) {
		PickUpAddress obj = null;
		if(map != null && map.size() > 0) {
			obj = new PickUpAddress();
			obj.AddressId = map.get("puaid");
			obj.AddressName = map.get("puan");
			obj.AddressPhone = map.get("pho");
			obj.AddressDetail = map.get("addr");
		}
		
		return obj;
	}
	
	@Override
	public String ObjToJson(PickUpAddress obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<PickUpAddress> objList) {
		return null;
	}

}
