/*
 * Key/value pair with public fields. toString gives String.valueOf(v), so a list that renders
 * toString shows the value, or "null" when v is null.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

/**
 * 键值对；列表显示值 v
 */
public class KV implements Serializable {
	private static final long serialVersionUID = 1L;

	public Object k;
	public Object v;

	public KV(Object k, Object v) {
		this.k = k;
		this.v = v;
	}

	@Override
	public String toString() {
		return String.valueOf(v);
	}
}
