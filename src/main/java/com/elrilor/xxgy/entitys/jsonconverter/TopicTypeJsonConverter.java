/*
 * Parses topic category JSON into TopicType objects, either one object or an array. Each JSON
 * object is read as a string-to-string map, and MapToSignle copies its cid and cn values.
 * TopicJsonConverter reads the same two keys from a topic object itself rather than calling this
 * class. The serialising methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.TopicType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicTypeJsonConverter extends AbstractJsonConverter<TopicType> {
    @Override
    public TopicType JsonToObj(String json) {
        TopicType returnValue = null;
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<TopicType> JsonToObjList(String json) {
        List<TopicType> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });
        // A null or empty array gives null instead of an empty list, and element objects with no
        // keys are skipped.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<>();
            for (Map<String, String> map : list) {
                TopicType topicType = MapToSignle(map);
                if (topicType != null) {
                    returnValue.add(topicType);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    private TopicType MapToSignle(Map<String, String> map) {
        TopicType topicType = null;
        // Null or empty maps give null, so callers must check the single-object result.
        if (map != null && map.size() > 0) {
            topicType = new TopicType();
            topicType.TopicTypeID = map.get("cid");
            topicType.TopicTypeName = map.get("cn");
        }
        return topicType;
    }

    @Override
    public String ObjToJson(TopicType obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<TopicType> objList) {
        return null;
    }
}
