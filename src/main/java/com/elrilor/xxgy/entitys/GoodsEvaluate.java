/*
 * Goods review entity holding the reviewer nickname, time and text. explainList holds the replies
 * as further GoodsEvaluate objects, so replies can nest.
 */
package com.elrilor.xxgy.entitys;

import java.util.List;

/**
 * 商品评价，ExplainList 为回复
 */
public class GoodsEvaluate extends BaseObject {
	private static final long serialVersionUID = 1L;

	private String nikName;
	private String time;
	private String desc;
	/**
	 * Stays null until setExplainList is called, so callers must treat null as meaning there are
	 * no replies.
	 */
	private List<GoodsEvaluate> explainList = null;

	public String getNikName() {
		return nikName;
	}

	public void setNikName(String nikName) {
		this.nikName = nikName;
	}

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

	public List<GoodsEvaluate> getExplainList() {
		return explainList;
	}

	public void setExplainList(List<GoodsEvaluate> explainList) {
		this.explainList = explainList;
	}
}
