/*
 * Parses JSON about new comments on topics into TopicNewComment objects, either one object or an
 * array. Each JSON object is read as a string-to-string map and copied by MapToSignle. MapToSignle
 * pairs the comment and its author with the topic fields and sends the two picture values through
 * BusinessFunction.getFullFlagUrl. The serialising methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.TopicNewComment;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicNewCommentJsonConverter extends AbstractJsonConverter<TopicNewComment> {
    @Override
    public TopicNewComment JsonToObj(String json) {
        TopicNewComment returnValue = null;
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<TopicNewComment> JsonToObjList(String json) {
        List<TopicNewComment> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });
        // A null or empty array gives null. Otherwise entries that are empty objects are left out
        // of the list.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<>();
            for (Map<String, String> map : list) {
                TopicNewComment topicNewComment = MapToSignle(map);
                if (topicNewComment != null) {
                    returnValue.add(topicNewComment);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    private TopicNewComment MapToSignle(Map<String, String> map) {
        TopicNewComment topicNewComment = null;
        if (map != null && map.size() > 0) {
            topicNewComment = new TopicNewComment();
            // The comment id is read from tgid while tid holds the topic id, so the two keys must
            // not be swapped.
            topicNewComment.CommentID = map.get("tgid");
            topicNewComment.CommentContent = map.get("cot");
            // Author fields use the keys amc, amn and amp here, unlike the ma, mn and mp keys of a
            // topic's own author.
            topicNewComment.CommentMemberAccount = map.get("amc");
            topicNewComment.CommentMemberName = map.get("amn");
            topicNewComment.CommentMemberPicture = BusinessFunction.getFullFlagUrl(map.get("amp"));
            topicNewComment.TopicID = map.get("tid");
            topicNewComment.TopicContent = map.get("tcot");
            topicNewComment.TopicPicture = BusinessFunction.getFullFlagUrl(map.get("tp"));
            topicNewComment.CommentFormatDateTime = map.get("fdt");
            topicNewComment.CommentContent = map.get("cot");
        }
        return topicNewComment;
    }


    @Override
    public String ObjToJson(TopicNewComment obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<TopicNewComment> objList) {
        return null;
    }
}
