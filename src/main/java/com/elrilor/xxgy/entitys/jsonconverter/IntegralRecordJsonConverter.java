/*
 * Reads one page of integral records. The outer JSON object holds a last-page marker under "lstp"
 * and the record array as JSON text under "_plst". That text is parsed again and each element is
 * mapped through MapToSignle, then given the page's marker through SetIsLastPage, so every entry
 * carries the same value. JsonToObj maps one bare record object. Both output methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.IntegralRecord;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntegralRecordJsonConverter extends
		AbstractJsonConverter<IntegralRecord> {

	@Override
	public IntegralRecord JsonToObj(String json) {
		IntegralRecord returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		if (map != null && map.size() > 0) {
			returnValue = MapToSignle(map);
		}

		return returnValue;
	}

	@Override
	public List<IntegralRecord> JsonToObjList(String json) {
		List<IntegralRecord> returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});

		String isLast = map.get("lstp");
		String listStr = map.get("_plst");

		// Missing or empty record text, or an empty array, returns null instead of an empty list,
		// and the marker then reaches no caller.
		if (listStr != null && !"".equals(listStr)) {
			List<Map<String, String>> list = JSON.parseObject(listStr,
					new TypeReference<List<Map<String, String>>>() {
					});

			if (list != null && list.size() > 0) {
				returnValue = new ArrayList<IntegralRecord>();
				for (Map<String, String> mapLst : list) {
					IntegralRecord entity = MapToSignle(mapLst);
					if (entity != null) {
						entity.SetIsLastPage(isLast);
						returnValue.add(entity);
					}
				}
			}
		}

		return returnValue;
	}

	private IntegralRecord MapToSignle(Map<String, String> map) {
		IntegralRecord entity = null;
		if (map != null && map.size() > 0) {
			entity = new IntegralRecord();
			// Picture holds whatever getFullFlagUrl builds from "tp", not the raw value.
			entity.Picture = BusinessFunction.getFullFlagUrl((map
					.get("tp")));
			entity.Describe = (map.get("ds"));
			entity.Integral = TypeUtil.toInt((map
					.get("pts")));
			entity.Date = (map.get("dt"));
		}
		return entity;
	}

	@Override
	public String ObjToJson(IntegralRecord obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<IntegralRecord> objList) {
		return null;
	}
}
