/*
 * Serializable node in an area tree: code, name, full name and delivery-range note are fixed at
 * construction, while the child list is set later.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 地区（省、市、区），SubList 为下级地区
 */
public class Area implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String fullName;
	private String deliveryRange;// 配送范围说明
	/**
	 * Stays null, not empty, until setSubList is called.
	 */
	private List<Area> subList = null;

	public Area(String code, String name, String fullName, String deliveryRange) {
		this.code = code;
		this.name = name;
		this.fullName = fullName;
		this.deliveryRange = deliveryRange;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}

	public String getDeliveryRange() {
		return deliveryRange;
	}

	public List<Area> getSubList() {
		return subList;
	}

	public void setSubList(List<Area> subList) {
		this.subList = subList;
	}
}
