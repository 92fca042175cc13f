/*
 * One order status record, made of a time and a description, both kept as plain serializable
 * strings; the time is not parsed.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

/**
 * 订单状态记录：时间与描述
 */
public class OrderLogs implements Serializable {
	private static final long serialVersionUID = 1L;

	private String time;
	private String desc;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
