/*
 * One topic category as an id and name pair, both empty by default.
 */
package com.elrilor.xxgy.entitys;

public class TopicType extends BaseObject {
	public String TopicTypeID = "";
	public String TopicTypeName = "";
}
