/*
 * Every conversion for KV returns null whatever the input, so callers get no object, list or JSON
 * text from it.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.elrilor.xxgy.entitys.KV;

import java.util.List;

public class KVJsonConverter extends AbstractJsonConverter<KV> {

	@Override
	public KV JsonToObj(String json) {
		return null;
	}

	@Override
	public List<KV> JsonToObjList(String json) {
		return null;
	}

	@Override
	public String ObjToJson(KV obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<KV> objList) {
		return null;
	}

}
