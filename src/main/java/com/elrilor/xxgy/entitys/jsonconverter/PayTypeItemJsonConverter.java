/*
 * Converts pay type entries from JSON into PayTypeItem objects, singly or as an array, with
 * MapToSingle doing the key mapping for both paths.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.PayTypeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayTypeItemJsonConverter extends AbstractJsonConverter<PayTypeItem> {

	@Override
	public PayTypeItem JsonToObj(String json) {
		PayTypeItem returnValue = null;
		
		Map<String, String> map = JSON.parseObject(json,
			new TypeReference<Map<String, String>>() {});
		if(map != null && map.size() > 0) {
			returnValue = MapToSingle(map);
		}
		
		return returnValue;
	}

	@Override
	public List<PayTypeItem> JsonToObjList(String json) {
		// Returns null rather than an empty list when the array is missing or empty. Null or empty
		// entries are dropped.
		List<PayTypeItem> returnValue = null;
		
		List<Map<String, String>> list = JSON.parseObject(json,
				new TypeReference<List<Map<String, String>>>() {});
		if(list != null && list.size() > 0) {
			returnValue = new ArrayList<>();
			for(Map<String, String> map : list) {
				PayTypeItem item = MapToSingle(map);
				if(item != null) {
					returnValue.add(item);
				}
			}
		}
		
		return returnValue;
	}
	
	private PayTypeItem MapToSingle(Map<String, String> map) {
		PayTypeItem obj = null;
		
		if(map != null && map.size() > 0) {
			obj = new PayTypeItem();
			obj.Id = map.get("pt");
			obj.IconUrl = map.get("ico");
			obj.Name = map.get("ptn");
			obj.Desc = map.get("desc");
			// IsOnline is true only when 't' is exactly "2"; "1", null or any other value gives
			// false.
			obj.IsOnline = "2".equals(map.get("t"));
		}
		
		return obj;
	}

	@Override
	public String ObjToJson(PayTypeItem obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<PayTypeItem> objList) {
		return null;
	}

}
