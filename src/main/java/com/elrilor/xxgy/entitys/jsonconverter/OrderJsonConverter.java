/*
 * Builds Order objects from a server JSON format in which every value arrives as a string,
 * including nested objects and arrays, which therefore have to be parsed a second time. JsonToObj
 * and JsonToObjList both pass each flat string map to MapToSignleOrder. That method sets the
 * fields and hands nested strings to the pick-up address, delivery address, invoice, goods,
 * order-log, promotion and voucher converters. JsonToObjList also reads a page-level 'lstp' flag
 * and copies it onto every order it returns.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.entitys.OrderPromotion;
import com.elrilor.xxgy.entitys.OrderSubStauts;
import com.elrilor.xxgy.entitys.OrderSupportPayType;
import com.elrilor.xxgy.entitys.PayTypeItem;
import com.elrilor.xxgy.entitys.PickUpAddress;
import com.elrilor.xxgy.entitys.PickUpType;
import com.elrilor.xxgy.entitys.VouchersOrderInfo;
import com.elrilor.xxgy.general.utils.StringUtils;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderJsonConverter extends AbstractJsonConverter<Order> {

	@Override
	public Order JsonToObj(String json) {		
		Order order = null;
		
		// The top-level object is read as a map of strings, so nested sections stay as raw JSON
		// text in its values. A null or empty map yields a null Order.
		Map<String, String> map = JSON.parseObject(json,
		new TypeReference<Map<String, String>>() {});
		
		if(map != null && map.size() > 0) {
			order = MapToSignleOrder(map);
		}
		
		return order;
	}
	
	/**
	 * Fills one Order from a flat string map. Each nested section is optional: a missing or empty
	 * value leaves the matching field unset, and the method carries on. It returns null only for a
	 * null or empty map.
	 */
	private Order MapToSignleOrder(Map<String, String> map) {
		Order order = null;
		
		if(map != null && map.size() > 0) {
			order = new Order();
			// toTrim is applied only to the id, code, date and description. Other strings, such as
			// the remark, are stored as received.
			order.setId(StringUtils.toTrim(map.get("oid")));
			order.setOrderCode(StringUtils.toTrim(map.get("oc")));
			order.setOrderDate(StringUtils.toTrim(map.get("odt")));
			order.setOrderDesc(StringUtils.toTrim(map.get("smy")));
			order.setOrderStatus(TypeUtil.toInt(map.get("sta")));
			order.setOrderStatus1_3(TypeUtil.toInt(map.get("apst")));
			order.setOrderRemark(map.get("msg"));
			
			// '_put' holds a JSON array of pick-up types, and every entry is added to the list. An
			// entry whose 'def' is exactly "1" also becomes DefaultPickUpType, so if several are
			// marked the last wins: def values 1,0,1 leave the third entry as the default.
			String _puts = map.get("_put");
			if(_puts != null && !"".equals(_puts)) {
				List<Map<String, String>> pList = JSON.parseObject(_puts,
						new TypeReference<List<Map<String, String>>>() {});
				if(pList != null && pList.size() > 0) {
					List<PickUpType> typeList = new ArrayList<>();
					for (int i = 0; i < pList.size(); i++) {
						Map<String, String> typeMap = pList.get(i);
						PickUpType type = new PickUpType();
						type.TypeId = typeMap.get("putid");
						type.TypeName = typeMap.get("putn");
						type.TypeDesc = typeMap.get("desc");
						type.IsDefault = "1".equals(typeMap.get("def"));
						typeList.add(type);
						
						if(type.IsDefault) {
							order.DefaultPickUpType = type;
						}
					}
					
					order.PickUpTypeList = typeList;
				}
			}
			
			// '_puti' is the pick-up type chosen for this order. Only its id and name are read;
			// 'desc' and 'def' are ignored here.
			String _puti = map.get("_puti");
			if(_puti != null && !"".equals(_puti)) {
				Map<String, String> putiMap = JSON.parseObject(_puti,
						new TypeReference<Map<String, String>>() {});
				if(putiMap != null && putiMap.size() > 0) {
					PickUpType pickUpType = new PickUpType();
					pickUpType.TypeId = putiMap.get("putid");
					pickUpType.TypeName =  putiMap.get("putn");
					order.OrderPickUpType = pickUpType;
				}
			}
			
			// '_puai' wraps a message plus a nested '_puads' array of addresses. That array is
			// parsed as a list by PickUpAddressJsonConverter.
			String _puai = map.get("_puai");
			if(_puai != null && !"".equals(_puai)) {
				Map<String, String> puaMap = JSON.parseObject(_puai,
						new TypeReference<Map<String, String>>() {});
				if(puaMap != null && puaMap.size() > 0) {
					order.PickUpAddressInfo = puaMap.get("msg");
					String _lst = puaMap.get("_puads");
					if(_lst != null && !"".equals(_lst)) {
						List<PickUpAddress> list = new PickUpAddressJsonConverter().JsonToObjList(_lst);
						order.PickUpAddressList = list;
					}
				}
			}
			
			// '_pads' and the top-level '_puads' are each a single address object, not a list. The
			// first becomes DefaultPickUpAddress and the second the address chosen for this order.
			String _pads = map.get("_pads");
			if(_pads != null && !"".equals(_pads)) {
				order.DefaultPickUpAddress = (new PickUpAddressJsonConverter()).JsonToObj(_pads);
			}
			
			String _puads = map.get("_puads");
			if(_puads != null && !"".equals(_puads)) {
				order.OrderPickUpAddress = (new PickUpAddressJsonConverter()).JsonToObj(_puads);
			}
			
			// A parsed delivery address is attached only when its NeedUpdate is false; otherwise
			// the order's address is not set here.
			String _ads = map.get("_ads");
			if(_ads != null && _ads.length() > 0) {
				DeliveryAddress address = new DeliveryAddressJsonConverter().JsonToObj(_ads);
				if(address != null && !address.NeedUpdate) {
					order.setAddress(address);
				}
			}
			
			// The supported pay types from '_pts' must be built first, because the current pay
			// type ('pt') and the last pay type ('lpt') are both looked up in this set. With no
			// '_pts', both end up null.
			String _spt = map.get("_pts");
			OrderSupportPayType supportpaytype = null;
			if(_spt != null && _spt.length() > 0) {
				supportpaytype = new OrderSupportPayType(_spt);
				order.setSupportPayTypes(supportpaytype);
			}
			
			if(supportpaytype != null) {
				PayTypeItem payType = supportpaytype.getPayType(map.get("pt"));
				order.setPayType(payType);
			} else {
				order.setPayType(null);
			}
			
			String _psi = map.get("_psi");
			if(_psi != null && _psi.length() > 0) {
				Map<String, String> psiMap =  JSON.parseObject(_psi,
						new TypeReference<Map<String, String>>() {});
				if(psiMap != null && psiMap.size() > 0) {
					order.TotalIntegral = TypeUtil.toInt(psiMap.get("tps"));
					order.UseableIntegral = TypeUtil.toInt(psiMap.get("ups"));
					order.UseIntegralRemainMoney = TypeUtil.toDouble(psiMap.get("rpmy"));
					order.UsedIntegralForMoney = TypeUtil.toDouble(psiMap.get("pemy"));
				}
			}
			
			// These money amounts come straight from top-level keys, independent of the nested
			// sections.
			order.DiscountedMoney = TypeUtil.toDouble(map.get("dsmy"));
			order.PayMoney = TypeUtil.toDouble(map.get("pmy"));
			order.Postage = TypeUtil.toDouble(map.get("pomy"));
			order.GoodsMoney = TypeUtil.toDouble(map.get("tmy"));
			order.PostageMsg = map.get("pomsg");
			
			String _rcp = map.get("_rcp");
			if(_rcp != null && _rcp.length() > 0) {
				order.setInvoice(new InvoiceJsonConverter().JsonToObj(_rcp));
			}
			
			String _glst = map.get("_glst");
			if(_glst != null && _glst.length() > 0) {
				order.setGoodsInfoList(new GoodsInfoJsonConverter().JsonToObjList(_glst));
			}
			
			// Goods and order logs are delegated to their own converters, and the result is set as
			// returned. The log list is null when '_slst' is an empty array.
			String _slst = map.get("_slst");
			if(_slst != null && _slst.length() > 0) {
				order.setOrderLogList(new OrderLogsJsonConverter().JsonToObjList(_slst));
			}
			
			// '_pman' is parsed as an object, and its 'pun' and 'ptel' values are passed to
			// SetDeliveryMan.
			String _pman = map.get("_pman");
			if(_pman != null && _pman.length() > 0) {
				Map<String, String> man = JSON.parseObject(_pman,
						new TypeReference<Map<String, String>>() {});
				order.SetDeliveryMan(man.get("pun"), man.get("ptel"));
			}
			
			String lpt = map.get("lpt");
			if(supportpaytype != null) {
				order.setLastPayType(supportpaytype.getPayType(lpt));
			} else {
				order.setLastPayType(null);
			}
			// Any 'nrc' that TypeUtil.toInt turns into a value other than 0 marks the order as
			// needing an invoice.
			order.setNeedInvoice(TypeUtil.toInt(map.get("nrc")) == 0 ? false : true);
			
			// '_sst' gives sub-status progress as a total count, a current index and a current
			// name.
			String _sst = map.get("_sst");
			if(_sst != null && _sst.length() > 0) {
				Map<String, String> sstMap =  JSON.parseObject(_sst,
						new TypeReference<Map<String, String>>() {});
				if(sstMap != null && sstMap.size() > 0) {
					OrderSubStauts stauts = new OrderSubStauts();
					stauts.setTotalNum(TypeUtil.toInt(sstMap.get("sstt")));
					stauts.setCurrentIndex(TypeUtil.toInt(sstMap.get("ssti")));
					stauts.setCurrentName(sstMap.get("sstn"));
					order.setSubStauts(stauts);
				}
			}
			
			String isc = map.get("isc");
			order.setIsComment(isc);
			
			String _pmlst = map.get("_pmlst");
			if(_pmlst != null && _pmlst.length() > 0) {
				// The promotion converter returns null for an empty array, and this check then
				// leaves OrderPromotionList untouched.
				List<OrderPromotion> promotionList = new OrderPromotionJsonConverter().JsonToObjList(_pmlst);
				if(promotionList != null && promotionList.size() > 0) {
					order.OrderPromotionList = promotionList;
				}
			}
			
			// '_rads' and '_puds' are arrays of one-key objects. Only the 'rad' or 'pud' value of
			// each is kept, in order, as a plain string list, and an empty array leaves the list
			// field unset.
			String _rads = map.get("_rads");
			if(_rads != null && _rads.length() > 0) {
				List<Map<String, String>> list = JSON.parseObject(_rads,
						new TypeReference<List<Map<String, String>>>() {});
				if(list != null && list.size() > 0) {
					List<String> listStr = new ArrayList<>();
					for(Map<String, String> eachmap : list) {
						String rad = eachmap.get("rad");
						listStr.add(rad);
					}
					order.OrderArriveDataList = listStr;
				}
			}
			
			String _puds = map.get("_puds");
			if(_puds != null && _puds.length() > 0) {
				List<Map<String, String>> list = JSON.parseObject(_puds,
						new TypeReference<List<Map<String, String>>>() {});
				if(list != null && list.size() > 0) {
					List<String> listStr = new ArrayList<>();
					for(Map<String, String> eachmap : list) {
						String pud = eachmap.get("pud");
						listStr.add(pud);
					}
					order.OrderPickUpDataList = listStr;
				}
			}
			
			String _cpi = map.get("_cpi");
			if(_cpi != null && _cpi.length() > 0) {
				// '_cpi' is handed whole to VouchersOrderInfoJsonConverter.
				VouchersOrderInfo vouchersOrderInfo = new VouchersOrderInfoJsonConverter().JsonToObj(_cpi);
				order.VouchersOrderInfo = vouchersOrderInfo;
			}
			
			//以下为没有转化为对象的进行转化
			String _blci = map.get("_blci");
			// '_blci' holds the user's balance figures for this order, read only when the nested
			// map is non-empty.
			if(_blci != null && _blci.length() > 0) {
				Map<String, String> blcimap = JSON.parseObject(_blci,
						new TypeReference<Map<String, String>>() {});
				if(blcimap != null && blcimap.size() > 0) {
					order.UserTotalRemainMoney = TypeUtil.toDouble(blcimap.get("trmy"));
					order.UserOrderUserableMoney = TypeUtil.toDouble(blcimap.get("umy"));
					order.UserOrderUserdRemainMoney = TypeUtil.toDouble(blcimap.get("rmmy"));
				}
			}
			
			// These top-level keys fill flat display and query fields. 'ups' and 'pemy' are read
			// here from the order map itself, separately from the same-named keys inside '_psi'.
			order.UsedIntegral = TypeUtil.toInt(map.get("ups"));
			order.UsedIntegralMoneyForQuery = TypeUtil.toDouble(map.get("pemy"));
			order.UsedMyMoneyForQuery = TypeUtil.toDouble(map.get("ublc"));
			order.UsedVouchersForQuery = TypeUtil.toDouble(map.get("cem"));
			order.DeliveryTime = map.get("rad");
			order.PickUpTime = map.get("pud");
			order.SummaryText = map.get("smy");
			// The 'gp' value is passed through BusinessFunction.getFullImgUrl before it is stored.
			order.SummaryPicture = BusinessFunction.getFullImgUrl(map.get("gp"));
			order.StateName = map.get("apstn");
			order.PayTypeId = TypeUtil.toInt(map.get("pt"));
			order.PayTypeName = map.get("ptn");
			// Each flag is true only for the exact string "1"; "0", null or any other value gives
			// false.
			order.CanPay = "1".equals(map.get("cp"));
			order.CanCancelOrder = "1".equals(map.get("cco"));
			order.CanContract = "1".equals(map.get("cct"));
			order.ContractText = map.get("tbt");
			order.ContractTel = map.get("tel");
			order.CanEvaluate = "1".equals(map.get("ccm"));
			order.PickUpTypeId = map.get("putid");
			order.QRCodeUrl = map.get("pucp");
			order.Tips = map.get("ts");
			
		}
		
		return order;
	}

	/**
	 * Expects an envelope object holding 'lstp' and an '_olst' array of orders. It returns a list
	 * that is never null, empty when the envelope or array is missing. The trimmed 'lstp' is
	 * stamped on each converted order, so paging can be checked from any element.
	 */
	@Override
	public List<Order> JsonToObjList(String json) {
		//先转成Map
		//再取出是否最后一页的标记和订单数组字符串
		//再逐个转换为订单
		List<Order> returnValue = new ArrayList<>();

		Map<String, String> temp = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {});
		if(temp != null && temp.size() > 0) {
			String lstp = StringUtils.toTrim(temp.get("lstp"));
			String _olst = temp.get("_olst");
			if(_olst != null) {
				List<Map<String, String>> list = JSON.parseObject(_olst,
						new TypeReference<List<Map<String, String>>>() {});
				if(list != null && list.size() > 0) {
					for (Map<String, String> map : list) {
						Order order = MapToSignleOrder(map);
						if(order != null) {
							order.setIsLastPage(lstp);
							returnValue.add(order);
						}
					}
				}
			}
		}
		
		return returnValue;
	}

	@Override
	public String ObjToJson(Order obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<Order> objList) {
		return null;
	}

}
