/*
 * Base class for the per-entity IJsonConverter implementations, supplying JsonToString to read one
 * top-level string field from JSON object text.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * 各实体 JsonConverter 的基类，提供 JsonToString
 */
public abstract class AbstractJsonConverter<T> implements IJsonConverter<T> {

	/**
	 * 取 json 对象中 key 对应的字符串值；json 为 null 时返回 null。
	 * 唯一的调用者 DefaultServiceHandler 按 (key, json) 的顺序传参，
	 * 与接口中的参数名相反，这里按调用者的顺序命名。
	 */
	@Override
	public String JsonToString(String key, String json) {
		// A missing key also yields null, so callers cannot tell an absent field from a null
		// document.
		Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
		});
		if (map == null) {
			return null;
		}
		return map.get(key);
	}
}
