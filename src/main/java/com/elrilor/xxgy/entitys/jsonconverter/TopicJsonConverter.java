/*
 * Parses topic JSON into Topic objects, singly or as an array, reading each JSON object as a
 * string-to-string map and passing it to MapToSignle. Because values are read as strings, the
 * nested tag, image and comment arrays arrive as JSON text. TopicTagJsonConverter,
 * TopicImageJsonConverter and TopicCommentJsonConverter then parse that text again. The category
 * fields on the same object become a TopicType. The serialising methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.Topic;
import com.elrilor.xxgy.entitys.TopicType;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicJsonConverter extends AbstractJsonConverter<Topic> {
    @Override
    public Topic JsonToObj(String json) {
        Topic returnValue = null;
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<Topic> JsonToObjList(String json) {
        List<Topic> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });
        // Gives null, not an empty list, for a null or empty array, and skips element objects that
        // have no keys.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<>();
            for (Map<String, String> map : list) {
                Topic topic = MapToSignle(map);
                if (topic != null) {
                    returnValue.add(topic);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    private Topic MapToSignle(Map<String, String> map) {
        Topic topic = null;
        if (map != null && map.size() > 0) {
            topic = new Topic();
            topic.TopicID = map.get("tid");
            topic.TopicContent = map.get("cot");
            topic.TopicMemberAccount = map.get("ma");
            topic.TopicMemberName = map.get("mn");
            topic.TopicMemberPicture = BusinessFunction.getFullFlagUrl(map.get("mp"));
            topic.TopicDateTime = map.get("dt");
            topic.TopicFormatDateTime = map.get("fdt");
            // Counts go through TypeUtil.toInt with 0 supplied as the fallback value.
            topic.TopicImageNum = TypeUtil.toInt(map.get("inm"), 0);
            topic.TopicCommentNum = TypeUtil.toInt(map.get("cnm"), 0);
            topic.TopicPriseNum = TypeUtil.toInt(map.get("pmn"), 0);
            // Only the exact string "1" sets a flag, so "true", "0" or a missing key all give
            // false.
            topic.TopicCanDelete = "1".equals(map.get("cd"));
            topic.TopicIsPrised= "1".equals(map.get("ip"));
            // The type id and name sit on the topic object itself under cid and cn, the same keys
            // TopicTypeJsonConverter reads.
            TopicType topicType = new TopicType();
            topicType.TopicTypeID = map.get("cid");
            topicType.TopicTypeName = map.get("cn");
            topic.TopicType = topicType;
            // A fresh converter is created for each nested list, and a missing key passes null
            // text to it.
            topic.TopicTagList = new TopicTagJsonConverter().JsonToObjList(map.get("_tlst"));
            topic.TopicImageList = new TopicImageJsonConverter().JsonToObjList(map.get("_ilst"));
            topic.TopicCommentList = new TopicCommentJsonConverter().JsonToObjList(map.get("_clst"));
        }
        return topic;
    }


    @Override
    public String ObjToJson(Topic obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<Topic> objList) {
        return null;
    }
}
