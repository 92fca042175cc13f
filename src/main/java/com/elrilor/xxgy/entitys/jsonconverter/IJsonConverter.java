/*
 * Contract for converting JSON text to and from type T, singly or as lists.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import java.util.List;

public interface IJsonConverter<T> {
	T JsonToObj(String json);

	List<T> JsonToObjList(String json);

	String JsonToString(String json, String key);

	String ObjToJson(T obj);

	String ObjListToJson(List<T> objList);
}
