/*
 * Serializable base entity that holds the string Id shared by subclasses such as GoodsEvaluate,
 * GoodsFlags and User.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

/**
 * 实体基类：可序列化，带 Id
 */
public class BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Id;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
}
