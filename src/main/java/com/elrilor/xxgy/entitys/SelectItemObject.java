/*
 * Selectable list item holding an id and a default flag that starts false; isDefault and
 * setDefault follow JavaBean boolean naming.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

/**
 * 可选择的列表项：编号和是否默认
 */
public class SelectItemObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private boolean isDefault = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
