/*
 * One topic tag as an id and name pair, both empty by default.
 */
package com.elrilor.xxgy.entitys;

public class TopicTag extends BaseObject {
	public String TopicTagID = "";
	public String TopicTagName = "";
}
