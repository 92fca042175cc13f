/*
 * Handles balance recharge: listing the recharge amount items, a direct recharge and a card
 * recharge. Each method resolves its path with BusinessFunction.getFullWSUrl and calls a different
 * query on a new DefaultServiceHandler. The list is parsed into items by
 * RechargeItemJsonConverter, and the direct recharge by the payment converter.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.PayInfoJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.RechargeItemJsonConverter;

import java.util.Map;

public class RechargeService {
	/**
	 * 获得充值金额项目
	 */
	private static final String GET_RECHARGE_LIST_URL = "Recharge/GetDirectRechargeList";
	/**
	 * 直接充值
	 */
	private static final String RECHARGE_DIRECT_URL = "Recharge/DirectRecharge";
	/**
	 * 点卡充值
	 */
	private static final String RECHARGE_CARD_URL = "Recharge/CardRecharge";
	
	public static Map<String, Object> getRechargeList(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// The amount items come back through QueryObjList, one converted object per item.
		Map<String, Object> ret = handler.QueryObjList(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_RECHARGE_LIST_URL), paras
				, new RechargeItemJsonConverter());
		return ret;
	}

	/**
	 * 注意直接充值其实是类似订单的支付操作，可以直接用PayOrder的操作类
	 * @param paras
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> RechargeDirect(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// The reply is parsed with PayInfoJsonConverter, the converter OrderService uses for order
		// creation and payment, so the converted result has the same type as theirs.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(RECHARGE_DIRECT_URL), paras, new PayInfoJsonConverter());
		return ret;
	}

	public static Map<String, Object> RechargeCard(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Void> handler = new DefaultServiceHandler<Void>();
		// The card recharge uses QueryMap with no converter, unlike the direct recharge above.
		Map<String, Object> ret = handler.QueryMap(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(RECHARGE_CARD_URL), paras);
		return ret;
	}
}
