package com.elrilor.xxgy.activitys.goodsdetail;

/**
 * 立即购买商品的统一入口
 *
 */
public interface IJustBuyHandler {
	/**
	 * 立即购买商品
	 * @param strGoods
	 * @param count
	 */
	public void justBuy(String strGoods, int count);
}
