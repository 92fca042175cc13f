/*
 * Parses page layout rows. Each row map holds a count, a height rate, a margin flag and a nested
 * "_sub" list, which is handed to IndexModuleJsonConverter, so a row arrives with its modules
 * already built. Single rows and lists share MapToSignle; both output methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.IndexModuleRow;
import com.elrilor.xxgy.general.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndexModuleRowJsonConverter extends
		AbstractJsonConverter<IndexModuleRow> {

	@Override
	public IndexModuleRow JsonToObj(String json) {
		IndexModuleRow returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		if (map != null && map.size() > 0) {
			returnValue = MapToSignle(map);
		}
		return returnValue;
	}

	@Override
	public List<IndexModuleRow> JsonToObjList(String json) {
		List<IndexModuleRow> returnValue = null;
		List<Map<String, String>> list = JSON.parseObject(json,
				new TypeReference<List<Map<String, String>>>() {
				});
		if (list != null && list.size() > 0) {
			returnValue = new ArrayList<IndexModuleRow>();
			for (Map<String, String> map : list) {
				IndexModuleRow evaluate = MapToSignle(map);
				if (evaluate != null) {
					returnValue.add(evaluate);
				}
			}
		} else {
			return returnValue;
		}

		return returnValue;
	}

	private IndexModuleRow MapToSignle(Map<String, String> map) {
		IndexModuleRow obj = null;
		if (map != null && map.size() > 0) {
			obj = new IndexModuleRow();
			obj.Num = TypeUtil.toInt(map.get("num"), 0);
			obj.HRate = TypeUtil.toDouble(
					map.get("hr"), 0d);
			// The margin is shown unless "idm" is "N" in either case, so a missing key gives true.
			obj.IsShowButtomMargin = !"N"
					.equalsIgnoreCase(map
							.get("idm"));
			// The nested list arrives as JSON text inside the string map and is parsed a second
			// time; an empty "_sub" array leaves SubModuleList null.
			obj.SubModuleList = new IndexModuleJsonConverter()
					.JsonToObjList(map.get("_sub")
							.toString());
		}
		return obj;
	}

	@Override
	public String ObjToJson(IndexModuleRow obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<IndexModuleRow> objList) {
		return null;
	}

}
