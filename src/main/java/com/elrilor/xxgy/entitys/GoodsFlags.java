/*
 * Promotion flag for goods: the constructor sets the inherited Id and the flag image URL, and the
 * URL has no setter.
 */
package com.elrilor.xxgy.entitys;

/**
 * 商品促销标记：Id 与标记图片
 */
public class GoodsFlags extends BaseObject {
	private static final long serialVersionUID = 1L;

	private String imgUrl;

	public GoodsFlags(String id, String imgUrl) {
		setId(id);
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
