/*
 * Builds IndexModule entities from string-valued maps, taken either from JSON text (JsonToObj,
 * JsonToObjList) or from an already parsed list passed as Object (MapObjectToObjList). All three
 * paths end in MapToSignle, which maps the short server keys to fields.
 * IndexModuleRowJsonConverter calls JsonToObjList for each row's sub-modules. Both output methods
 * return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.IndexModule;
import com.elrilor.xxgy.general.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndexModuleJsonConverter extends AbstractJsonConverter<IndexModule> {

	@Override
	public IndexModule JsonToObj(String json) {
		IndexModule returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		if (map != null && map.size() > 0) {
			returnValue = MapToSignle(map);
		}
		return returnValue;
	}

	@Override
	public List<IndexModule> JsonToObjList(String json) {
		List<IndexModule> returnValue = null;
		List<Map<String, String>> list = JSON.parseObject(json,
				new TypeReference<List<Map<String, String>>>() {
				});
		if (list != null && list.size() > 0) {
			returnValue = new ArrayList<IndexModule>();
			for (Map<String, String> map : list) {
				IndexModule evaluate = MapToSignle(map);
				if (evaluate != null) {
					returnValue.add(evaluate);
				}
			}
		} else {
			return returnValue;
		}

		return returnValue;
	}

	/**
	 * The cast is unchecked, so a wrong element type does not fail here but later, when an element
	 * is used as a map.
	 */
	@SuppressWarnings("unchecked")
	public List<IndexModule> MapObjectToObjList(Object obj) {
		List<IndexModule> returnValue = null;
		List<Map<String, String>> list = (List<Map<String, String>>) obj;
		// Same empty rule as JsonToObjList: null or empty input gives null, not an empty list.
		if (list != null && list.size() > 0) {
			returnValue = new ArrayList<IndexModule>();
			for (Map<String, String> map : list) {
				IndexModule evaluate = MapToSignle(map);
				if (evaluate != null) {
					returnValue.add(evaluate);
				}
			}
		} else {
			return returnValue;
		}

		return returnValue;
	}

	private IndexModule MapToSignle(Map<String, String> map) {
		IndexModule obj = null;
		if (map != null && map.size() > 0) {
			obj = new IndexModule();
			obj.ModuleId = (map.get("mid"));
			obj.ModuleName = (map.get("mn"));
			obj.ModulePicture = (map.get("mp"));
			// Only the guide type, width rate and the two flags are converted; every other field
			// keeps the raw string, or null when its key is absent.
			obj.ModuleGuideType = TypeUtil.toInt(map
					.get("gt"));
			obj.ModuleGuideTypeObject = (map
					.get("gto"));
			obj.GoodsModuleId = (map.get("gmid"));
			obj.UrlType = (map.get("ut"));
			obj.ModuleWidthRate = TypeUtil.toDouble(
					map.get("wr"), 1d);
			// ShowMessage and NeedLogin are true only for the exact string "1".
			obj.ShowMessage = "1".equals(map
					.get("smsg"));
			obj.NeedLogin = "1".equals(map
					.get("nlog"));
		}
		return obj;
	}

	@Override
	public String ObjToJson(IndexModule obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<IndexModule> objList) {
		return null;
	}

}
