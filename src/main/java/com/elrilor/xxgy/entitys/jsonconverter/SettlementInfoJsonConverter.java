/*
 * Reads an order's settlement response into one SettlementOrder. The top-level JSON becomes a
 * string map. Nested parts held as JSON text are parsed again: pickup types inline, pickup
 * addresses through PickUpAddressJsonConverter, the delivery address through
 * DeliveryAddressJsonConverter, goods through GoodsInfoJsonConverter and pay types through
 * OrderSupportPayType. Each nested part is optional, and a missing or empty one leaves its field
 * unassigned.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.OrderSupportPayType;
import com.elrilor.xxgy.entitys.PickUpAddress;
import com.elrilor.xxgy.entitys.PickUpType;
import com.elrilor.xxgy.entitys.SettlementOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettlementInfoJsonConverter extends
		AbstractJsonConverter<SettlementOrder> {

	@Override
	public SettlementOrder JsonToObj(String json) {
		SettlementOrder returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		if (map != null && map.size() > 0) {
			returnValue = MapToSingle(map);
		}
		return returnValue;
	}

	@Override
	public List<SettlementOrder> JsonToObjList(String json) {
		return null;
	}

	private SettlementOrder MapToSingle(Map<String, String> map) {
		SettlementOrder settlementOrder = null;
		if (map != null && map.size() > 0) {
			settlementOrder = new SettlementOrder();
			/* 提货方式 */
			String _puts = map.get("_put");
			// The pickup-type list arrives as JSON text inside the string map, so it is parsed a
			// second time into a list of maps.
			if (_puts != null && !"".equals(_puts)) {
				List<Map<String, String>> pList = JSON.parseObject(_puts,
						new TypeReference<List<Map<String, String>>>() {
						});
				if (pList != null && pList.size() > 0) {
					List<PickUpType> typeList = new ArrayList<PickUpType>();
					for (int i = 0; i < pList.size(); i++) {
						Map<String, String> typeMap = pList.get(i);
						PickUpType type = new PickUpType();
						type.TypeId = typeMap.get("putid");
						type.TypeName = typeMap.get("putn");
						type.TypeDesc = typeMap.get("desc");
						// "1" marks the default type. If several types carry it, the last one in
						// the list wins; if none does, DefaultPickUpType is not assigned here.
						type.IsDefault = "1".equals(typeMap.get("def"));
						typeList.add(type);
						if (type.IsDefault) {
							settlementOrder.DefaultPickUpType = type;
						}
					}
					settlementOrder.PickUpTypeList = typeList;
				}
			}
			/* 自提地址列表/信息 */
			String _puai = map.get("_puai");
			if (_puai != null && !"".equals(_puai)) {
				Map<String, String> puaMap = JSON.parseObject(_puai,
						new TypeReference<Map<String, String>>() {
						});
				if (puaMap != null && puaMap.size() > 0) {
					/* 详细信息 */
					settlementOrder.PickUpAddressInfo = puaMap.get("msg");
					String _lst = puaMap.get("_puads");
					if (_lst != null && !"".equals(_lst)) {
						List<PickUpAddress> list = new PickUpAddressJsonConverter()
								.JsonToObjList(_lst);
						settlementOrder.PickUpAddressList = list;
					}
				}
			}
			/* 自提地址 */
			String _pads = map.get("_pads");
			if (_pads != null && !"".equals(_pads)) {
				settlementOrder.DefaultPickUpAddress = new PickUpAddressJsonConverter().JsonToObj(_pads);
			}
			/* 配送地址/未设置则为null */
			String _ads = map.get("_ads");
			if (_ads != null && !"".equals(_ads)) {
				settlementOrder.DefaultAddress = new DeliveryAddressJsonConverter().JsonToObj(_ads);

			}
			/* 支付方式 */
			String _spt = map.get("_pts");
			OrderSupportPayType supportpaytype = null;
			// Pay types are built only when "_pts" holds at least one character, and the whole
			// text is handed to the OrderSupportPayType constructor.
			if (_spt != null && _spt.length() > 0) {
				supportpaytype = new OrderSupportPayType(_spt);
				settlementOrder.SupportPayTypes = supportpaytype;
			}
			/* 最后一次使用的支付方式 */
			String lastPayTypeText = map.get("lpt");
			// The last-used pay type "lpt" is resolved through the supported pay types. It can
			// therefore be set only when "_pts" was present; otherwise it is explicitly null.
			if (supportpaytype != null) {
				settlementOrder.LastPayType = supportpaytype.getPayType(map
						.get("lpt"));
			} else {
				settlementOrder.LastPayType = null;
			}
			/* 商品列表 */
			String _glst = map.get("_glst");
			if (_glst != null && _glst.length() > 0) {
				settlementOrder.GoodsList = new GoodsInfoJsonConverter()
						.JsonToObjList(_glst);
			}
			/* 订单总金额(非优惠前) */
			settlementOrder.TotalMoney = map.get("tmy");
			/* 待支付金额 */
			settlementOrder.PayMoney = map.get("pmy");
			/* 优惠金额 */
			settlementOrder.DiscountOffMoney = map.get("dsmy");
			/* 邮费金额 */
			settlementOrder.PostageMoney = map.get("pomy");
			/* 是否可以生成订单 */
			settlementOrder.CanGenerateOrder = "1".equals(map.get("cgo"));
			/* 不可生成订单提示消息 */
			settlementOrder.CannotGenerateMsg = map.get("msg");
			/* 余额金额(抵现金额) */
			settlementOrder.BalanceMoney = map.get("blcm");
		}
		return settlementOrder;
	}

	@Override
	public String ObjToJson(SettlementOrder obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<SettlementOrder> objList) {
		return null;
	}

}
