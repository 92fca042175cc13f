/*
 * Parses product reviews and their replies from JSON into GoodsEvaluate objects. All three entry
 * points reduce their input to string maps for MapToSignleEvaluate. That method copies the id,
 * nickname, time and text, then parses '_rplst' with JsonToObjList. Replies are therefore
 * GoodsEvaluate objects too and nest as deep as the data does. Empty input gives null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.GoodsEvaluate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @category 商品评价数据解析类
 *
 */
public class EvaluateJsonConverter extends AbstractJsonConverter<GoodsEvaluate> {

	@Override
	public GoodsEvaluate JsonToObj(String json) {
		GoodsEvaluate returnValue = null;
		Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {});
		if (map != null && map.size() > 0) {
			returnValue = MapToSignleEvaluate(map);
		}
		return returnValue;
	}

	@Override
	public List<GoodsEvaluate> JsonToObjList(String json) {
		List<GoodsEvaluate> returnValue = null;
		List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {});
		// A null or empty array gives null, not an empty list.
		if (list != null && list.size() > 0) {
			returnValue = new ArrayList<GoodsEvaluate>();
			for (Map<String, String> map : list) {
				GoodsEvaluate evaluate = MapToSignleEvaluate(map);
				if (evaluate != null) {
					returnValue.add(evaluate);
				}
			}
			return returnValue;
		}
		return returnValue;
	}

	@Override
	public String ObjToJson(GoodsEvaluate obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<GoodsEvaluate> objList) {
		return null;
	}

    /**
     * Used for values already parsed elsewhere. The unchecked cast throws ClassCastException if
     * obj is not a List.
     */
    public List<GoodsEvaluate> MapObjectToObjList(Object obj) {
        List<GoodsEvaluate> returnValue = null;
        @SuppressWarnings("unchecked")
        List<Map<String, String>> list = (List<Map<String, String>>) obj;
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<GoodsEvaluate>();
            for (Map<String, String> map : list) {
            	GoodsEvaluate evaluate = MapToSignleEvaluate(map);
                if (evaluate != null) {
                    returnValue.add(evaluate);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

	private GoodsEvaluate MapToSignleEvaluate(Map<String, String> map) {
		GoodsEvaluate evaluate;
		// A null or empty map gives null, which the list methods skip.
		if (map != null && map.size() > 0) {
			evaluate = new GoodsEvaluate();
			evaluate.setId(map.get("cid"));
			evaluate.setNikName(map.get("mn"));
			evaluate.setTime(map.get("dt"));
			evaluate.setDesc(map.get("cot"));

			// 解析评论列表
			String explainListStr = map.get("_rplst");
			// Recursion ends when '_rplst' is missing or empty. An empty array "[]" still passes
			// this check, but JsonToObjList returns null for it, so the reply list is set to null.
			if (explainListStr != null && !"".equals(explainListStr)) {
				List<GoodsEvaluate> explainList = JsonToObjList(explainListStr);
				evaluate.setExplainList(explainList);
			}
		} else {
			evaluate = null;
		}
		return evaluate;
	}

}
