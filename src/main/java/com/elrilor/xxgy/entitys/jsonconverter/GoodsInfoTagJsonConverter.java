/*
 * Parses tag JSON into GoodsInfoTags records that carry a text and a background colour, from one
 * object or an array. GoodsInfoJsonConverter uses the list path for a good's "_tag" value.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.GoodsInfoTags;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 标签转换类
 */
public class GoodsInfoTagJsonConverter extends AbstractJsonConverter<GoodsInfoTags> {

    @Override
    public GoodsInfoTags JsonToObj(String json) {
        // Null when the text parses to null or to an empty object.
        GoodsInfoTags returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
                new TypeReference<Map<String, String>>() {
                });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<GoodsInfoTags> JsonToObjList(String json) {
        // An empty array gives null rather than an empty list, so callers such as the goods
        // converter can see a null tag list.
        List<GoodsInfoTags> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() {
                });
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<GoodsInfoTags>();
            for (Map<String, String> map : list) {
                GoodsInfoTags tips = MapToSignle(map);
                if (tips != null) {
                    returnValue.add(tips);
                }
            }
        }
        return returnValue;
    }

    /**
     * 一条记录的构建
     */
    private GoodsInfoTags MapToSignle(Map<String, String> map) {
        // Both fields are copied as raw strings; a missing key leaves that field null, but the
        // record is still built.
        GoodsInfoTags record = null;
        if (map != null && map.size() > 0) {
            record = new GoodsInfoTags();
            record.TagText = map.get("tx");
            record.TagBackColor = map.get("bc");
        }
        return record;
    }

    @Override
    public String ObjToJson(GoodsInfoTags obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<GoodsInfoTags> objList) {
        return null;
    }


}
