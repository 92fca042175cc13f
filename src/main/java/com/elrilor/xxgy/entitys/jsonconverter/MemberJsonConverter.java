/*
 * Builds Member entities from server JSON, either one object or an array of objects, through one
 * shared mapping from short keys to account, nickname, image URL and IsAttention. Both output
 * methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.Member;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberJsonConverter extends AbstractJsonConverter<Member> {

	@Override
	public Member JsonToObj(String json) {
		Member returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		if (map != null && map.size() > 0) {
			returnValue = MapToSignle(map);
		}
		return returnValue;
	}

	@Override
	public List<Member> JsonToObjList(String json) {
		List<Member> returnValue = null;
		List<Map<String, String>> list = JSON.parseObject(json,
				new TypeReference<List<Map<String, String>>>() {
				});
		// An empty array returns null, and a list element with no keys is left out.
		if (list != null && list.size() > 0) {
			returnValue = new ArrayList<Member>();
			for (Map<String, String> map : list) {
				Member member = MapToSignle(map);
				if (member != null) {
					returnValue.add(member);
				}
			}
		} else {
			return returnValue;
		}

		return returnValue;
	}

	private Member MapToSignle(Map<String, String> map) {
		Member obj = null;
		if (map != null && map.size() > 0) {
			obj = new Member();
			obj.MemberAccount = (map.get("acc"));
			obj.MemberNicName = (map.get("nik"));
			// The field holds what getFullImgUrl builds from "img", not the raw text.
			obj.MemberImageUrl = BusinessFunction.getFullImgUrl(map
					.get("img"));
			// IsAttention is true only for the exact string "1".
			obj.IsAttention = "1".equals(map
					.get("iat"));
		}

		return obj;
	}

	@Override
	public String ObjToJson(Member obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<Member> objList) {
		return null;
	}
}
