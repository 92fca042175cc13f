/*
 * Reads one page of notices. The outer object holds the last-page marker "lstp" and the notice
 * array as JSON text under "_nlst". That text is parsed again, and each element is mapped by
 * MapToSignle and given the marker through SetIsLastPage. JsonToObj maps a single notice object
 * directly. Both output methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.Notice;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoticeJsonConverter extends AbstractJsonConverter<Notice> {

	@Override
	public Notice JsonToObj(String json) {
		Notice returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		if (map != null && map.size() > 0) {
			returnValue = MapToSignle(map);
		}

		return returnValue;
	}

	@Override
	public List<Notice> JsonToObjList(String json) {
		List<Notice> returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});

		String isLast = map.get("lstp");
		String listStr = map.get("_nlst");

		// Null or empty text, or an empty array, gives a null result rather than an empty list.
		if (listStr != null && !"".equals(listStr)) {
			List<Map<String, String>> list = JSON.parseObject(listStr,
					new TypeReference<List<Map<String, String>>>() {
					});

			if (list != null && list.size() > 0) {
				returnValue = new ArrayList<Notice>();
				for (Map<String, String> mapLst : list) {
					Notice entity = MapToSignle(mapLst);
					if (entity != null) {
						entity.SetIsLastPage(isLast);
						returnValue.add(entity);
					}
				}
			}
		}

		return returnValue;
	}

	private Notice MapToSignle(Map<String, String> map) {
		Notice entity = null;
		if (map != null && map.size() > 0) {
			entity = new Notice();
			// Picture holds what getFullFlagUrl builds from "np". Date and FormatDate come from
			// the separate keys "nd" and "fnd", and both stay strings.
			entity.Picture = BusinessFunction.getFullFlagUrl((map
					.get("np")));
			entity.Title = (map.get("nt"));
			entity.Content = map.get("cot");
			entity.Date = (map.get("nd"));
			entity.FormatDate = (map.get("fnd"));
		}
		return entity;
	}

	@Override
	public String ObjToJson(Notice obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<Notice> objList) {
		return null;
	}
}
