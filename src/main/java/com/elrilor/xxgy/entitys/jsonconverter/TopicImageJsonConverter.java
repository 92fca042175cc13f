/*
 * Parses server JSON into TopicImage objects, either one object or an array of them. Both public
 * parse methods read each JSON object as a string-to-string map and hand any non-empty map to
 * MapToSignle. MapToSignle passes the picture and small-picture values through
 * BusinessFunction.getFullFlagUrl. The serialising methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.TopicImage;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicImageJsonConverter extends AbstractJsonConverter<TopicImage> {
    @Override
    public TopicImage JsonToObj(String json) {
        TopicImage returnValue = null;
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<TopicImage> JsonToObjList(String json) {
        List<TopicImage> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });
        // A null or empty array gives null rather than an empty list. Otherwise each empty element
        // object is skipped, so [{"pu":"a"},{}] gives a one-item list.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<>();
            for (Map<String, String> map : list) {
                TopicImage topicImage = MapToSignle(map);
                if (topicImage != null) {
                    returnValue.add(topicImage);
                }
            }
            return returnValue;

        }
        return returnValue;
    }

    private TopicImage MapToSignle(Map<String, String> map) {
        TopicImage topicImage = null;
        // Null and empty maps give null, and the list loop relies on that to drop blank elements.
        if (map != null && map.size() > 0) {
            topicImage = new TopicImage();
            topicImage.TopicPictureUrl = BusinessFunction.getFullFlagUrl(map.get("pu"));
            topicImage.TopicSmallPictureUrl = BusinessFunction.getFullFlagUrl(map.get("tpu"));
        }
        return topicImage;
    }


    @Override
    public String ObjToJson(TopicImage obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<TopicImage> objList) {
        return null;
    }
}
