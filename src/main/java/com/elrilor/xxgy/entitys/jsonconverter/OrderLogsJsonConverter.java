/*
 * Converts order status log entries from JSON, reading 'std' into the time and 'stn' into the
 * description of each OrderLogs. JsonToObj handles one object and JsonToObjList an array, both
 * through MapToSignleOrderLogs.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.OrderLogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderLogsJsonConverter extends AbstractJsonConverter<OrderLogs> {

	@Override
	public OrderLogs JsonToObj(String json) {
		OrderLogs returnValue = null;
		
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {});
		if(map != null && map.size() > 0) {
			returnValue = MapToSignleOrderLogs(map);
		}
		
		return returnValue;
	}

	@Override
	public List<OrderLogs> JsonToObjList(String json) {
		// Unlike OrderJsonConverter.JsonToObjList, this returns null rather than an empty list
		// when the array is missing or empty.
		List<OrderLogs> returnValue = null;
		
		List<Map<String, String>> list = JSON.parseObject(json,
				new TypeReference<List<Map<String, String>>>() {});
		if(list != null && list.size() > 0) {
			returnValue = new ArrayList<>();
			for(Map<String, String> map : list) {
				OrderLogs log = MapToSignleOrderLogs(map);
				if(log != null) {
					returnValue.add(log);
				}
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Returns null for a null or empty map, and JsonToObjList skips such entries.
	 */
	private OrderLogs MapToSignleOrderLogs(Map<String, String> map) {
		OrderLogs log = null;
		if(map != null && map.size() > 0) {
			log = new OrderLogs();
			log.setTime(map.get("std"));
			log.setDesc(map.get("stn"));
		}
		return log;
	}

	@Override
	public String ObjToJson(OrderLogs obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<OrderLogs> objList) {
		return null;
	}

}
