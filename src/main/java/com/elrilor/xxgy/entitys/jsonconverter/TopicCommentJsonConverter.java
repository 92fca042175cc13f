/*
 * Turns topic-comment JSON into TopicComment objects. fastjson parses one object or an array into
 * string maps, and MapToSignle copies the id, member names, picture, both date fields and the
 * content. Results are null when the parse yields nothing.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.TopicComment;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 话题评论转化器
 * 
 */
public class TopicCommentJsonConverter extends
		AbstractJsonConverter<TopicComment> {

	@Override
	public TopicComment JsonToObj(String json) {
		TopicComment returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		if (map != null && map.size() > 0) {
			returnValue = MapToSignle(map);
		}
		return returnValue;
	}

	@Override
	public List<TopicComment> JsonToObjList(String json) {
		List<TopicComment> returnValue = null;
		List<Map<String, String>> list = JSON.parseObject(json,
				new TypeReference<List<Map<String, String>>>() {
				});
		// An empty array returns null, while an array of only empty objects returns an empty list.
		if (list != null && list.size() > 0) {
			returnValue = new ArrayList<TopicComment>();
			for (Map<String, String> map : list) {
				TopicComment topicComment = MapToSignle(map);
				if (topicComment != null) {
					returnValue.add(topicComment);
				}
			}
			return returnValue;
		}
		return returnValue;
	}

	private TopicComment MapToSignle(Map<String, String> map) {
		TopicComment topicComment = null;
		if (map != null && map.size() > 0) {
			topicComment = new TopicComment();
			topicComment.TopicCommentID = map.get("cid");
			topicComment.TopicCommentMemberName = map.get("mn");
			// The member picture goes through BusinessFunction.getFullFlagUrl, not the
			// getFullImgUrl that other converters use for images.
			topicComment.TopicCommentMemberPicture = BusinessFunction.getFullFlagUrl(map.get("mp"));
			topicComment.TopicCommentReplyMemberName = map.get("pmn");
			// Both the "dt" and "fdt" texts are kept as given, with no date parsing here.
			topicComment.TopicCommentDateTime = map.get("dt");
			topicComment.TopicCommentFormatDateTime = map.get("fdt");
			topicComment.TopicCommentContent = map.get("cot");
		}
		return topicComment;
	}

	@Override
	public String ObjToJson(TopicComment obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<TopicComment> objList) {
		return null;
	}

}
