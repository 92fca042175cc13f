/*
 * Parses topic tag JSON into TopicTag objects, either one object or an array. TopicJsonConverter
 * uses the array form for the text under a topic's _tlst key. Each JSON object is read as a
 * string-to-string map, and MapToSignle copies its tid and tn values. The serialising methods
 * return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.TopicTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicTagJsonConverter extends AbstractJsonConverter<TopicTag> {
    @Override
    public TopicTag JsonToObj(String json) {
        TopicTag returnValue = null;
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<TopicTag> JsonToObjList(String json) {
        List<TopicTag> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });
        // Returns null for a null or empty array and skips empty element objects, so
        // [{"tid":"3","tn":"x"},{}] yields one tag.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<>();
            for (Map<String, String> map : list) {
                TopicTag topicTag = MapToSignle(map);
                if (topicTag != null) {
                    returnValue.add(topicTag);
                }
            }
            return returnValue;

        }
        return returnValue;
    }

    private TopicTag MapToSignle(Map<String, String> map) {
        TopicTag topicTag = null;
        // A missing key leaves that field null rather than failing.
        if (map != null && map.size() > 0) {
            topicTag = new TopicTag();
            topicTag.TopicTagID = map.get("tid");
            topicTag.TopicTagName = map.get("tn");
        }
        return topicTag;
    }

    @Override
    public String ObjToJson(TopicTag obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<TopicTag> objList) {
        return null;
    }
}
