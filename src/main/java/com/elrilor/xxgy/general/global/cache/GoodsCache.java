package com.elrilor.xxgy.general.global.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品缓存
 * */
public class GoodsCache {

	/**
	 * 商品的标记缓存<br>
	 * <b>Key:</b>商品ID<br>
	 * <b>Value:</b>商品标记
	 * */
	public static Map<String , String> GoodsFlags = new HashMap<String , String>();
}
