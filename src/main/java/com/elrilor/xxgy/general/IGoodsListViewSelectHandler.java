/*
 * Callback given the selected goods' GoodsInfoForUser object and its id string.
 */
package com.elrilor.xxgy.general;

import com.elrilor.xxgy.entitys.GoodsInfoForUser;

//接收商品列表中被点击商品的详细信息
public interface IGoodsListViewSelectHandler {
	void onGoodsSelected(GoodsInfoForUser goodsInfo, String goodsId); 	
}
