/*
 * Parses shopping-cart JSON into a ShoppingChart in two forms. JsonToSampleInfo builds a compact
 * view: a goods-id-to-quantity map plus total money, the pairing message and the generate-order
 * value. JsonToNormalInfo, which JsonToObj also uses, fills full goods lists through
 * GoodsInfoJsonConverter and tips through GoodsInfoTipsJsonConverter. Both parse the top level
 * into a string map and parse nested lists held as JSON text a second time.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.general.utils.TypeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingChartJsonConverter extends AbstractJsonConverter<ShoppingChart>{

	@Override
	public ShoppingChart JsonToObj(String json) {
		return JsonToNormalInfo(json);
	}

	@Override
	public List<ShoppingChart> JsonToObjList(String json) {
		return null;
	}

	@Override
	public String ObjToJson(ShoppingChart obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<ShoppingChart> objList) {
		return null;
	}
	
	/**
	 * 得到简易购物车信息
	 * @param json
	 * @return
	 */
	public ShoppingChart JsonToSampleInfo(String json){
		ShoppingChart returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		if (map != null && map.size() > 0) {
			returnValue = new ShoppingChart();
			returnValue.setAllMoney(TypeUtil.toDouble(map.get("nppmy")));
			returnValue.setDapeiInfo(map.get("fgmsg"));
			// The "cgo" value is passed on as raw text rather than being compared to "1".
			returnValue.setCanGenerateOrder(map.get("cgo"));
			String strGoodsList = map.get("_glst");
			List<Map<String, String>> goodsMapList = JSON.parseObject(strGoodsList,
					new TypeReference<List<Map<String, String>>>() {
					});
			// When no goods are parsed from "_glst", SimpleShoppingChartInfo is not assigned.
			if(goodsMapList!=null&&goodsMapList.size()>0){
				Map<String, Integer> goodsInfoMap = new HashMap<String, Integer>();
				for(Map<String, String> goodsMap:goodsMapList){
					goodsInfoMap.put(goodsMap.get("gid"), TypeUtil.toInt(Double.valueOf(TypeUtil.toDouble(goodsMap.get("qty")))));
				}
				returnValue.SimpleShoppingChartInfo = goodsInfoMap;
			}
		}
		return returnValue;
	}
	
	/**
	 * 得到完整购物车信息
	 * @param json
	 * @return
	 */
	public ShoppingChart JsonToNormalInfo(String json){
		ShoppingChart returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		if (map != null && map.size() > 0) {
			returnValue = new ShoppingChart();
			// Unlike the simple form, this form also reads the total amount "tam" as an int.
			returnValue.setAllAmount(TypeUtil.toInt(map.get("tam")));
			returnValue.setAllMoney(TypeUtil.toDouble(map.get("nppmy")));
			returnValue.setCanGenerateOrder(map.get("cgo"));
			String _glst = map.get("_glst");
			String _glst_zp = map.get("_glst_zp");
			String _glst_yh = map.get("_glst_yh");
			String _glst_xj = map.get("_glst_xj");
			String _rtip = map.get("_rtip");
			// Each of the four goods lists and the tips list is parsed only when its key holds
			// non-empty text; otherwise that field is left untouched.
			if (_glst != null && !"".equals(_glst)) {
				returnValue.GoodsListNow = new GoodsInfoJsonConverter()
						.JsonToObjList(_glst);
			}
			if (_glst_zp != null && !"".equals(_glst_zp)) {
				returnValue.GiftList = new GoodsInfoJsonConverter()
						.JsonToObjList(_glst_zp);
			}
			if (_glst_yh != null && !"".equals(_glst_yh)) {
				returnValue.DiscountOffList = new GoodsInfoJsonConverter()
						.JsonToObjList(_glst_yh);
			}
			if (_glst_xj != null && !"".equals(_glst_xj)) {
				returnValue.GoodsListOff = new GoodsInfoJsonConverter()
						.JsonToObjList(_glst_xj);
			}
			if (_rtip != null && !"".equals(_rtip)) {
				returnValue.GoodsTipList = new GoodsInfoTipsJsonConverter()
						.JsonToObjList(_rtip);
			}
		}
		return returnValue;
	}

}
