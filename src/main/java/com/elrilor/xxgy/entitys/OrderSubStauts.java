/*
 * Progress of an order through its sub-steps: totalNum steps in all, the current position in
 * currentIndex, and that step's display name.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

/**
 * 订单子状态：总步数、当前步序号与名称
 */
public class OrderSubStauts implements Serializable {
	private static final long serialVersionUID = 1L;

	private int totalNum;
	/**
	 * Nothing ties currentIndex to totalNum or checks its range; whether it counts from 0 or from
	 * 1 depends on whoever fills it.
	 */
	private int currentIndex;
	private String currentName;

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public String getCurrentName() {
		return currentName;
	}

	public void setCurrentName(String currentName) {
		this.currentName = currentName;
	}
}
