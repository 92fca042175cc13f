package com.elrilor.xxgy.entitys;

/**
 * 商品促销标记：Id 与标记图片
 */
public class GoodsFlags extends BaseObject {
	private static final long serialVersionUID = 1L;

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
