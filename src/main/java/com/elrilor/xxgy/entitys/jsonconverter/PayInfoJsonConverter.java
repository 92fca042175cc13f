/*
 * Turns a payment response into one of three PayInfo subclasses, chosen by the 'pt' value: "9"
 * gives PayInfoAlipay, "10" gives PayInfoWX, and any other value gives PayInfoOffline. All three
 * take PayType, PayObjectID and GroupPayTeamId from the same keys. The Alipay and WeChat variants
 * also parse a nested string, 'ali_pm' or 'wx_pm', for their channel-specific payment parameters.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.activitys.pay.entity.PayInfoAlipay;
import com.elrilor.xxgy.activitys.pay.entity.PayInfoOffline;
import com.elrilor.xxgy.activitys.pay.entity.PayInfoWX;
import com.elrilor.xxgy.activitys.pay.entity.WXPayInfo;

import java.util.List;
import java.util.Map;

public class PayInfoJsonConverter extends AbstractJsonConverter<PayInfo> {

	@Override
	public PayInfo JsonToObj(String json) {
		PayInfo info = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {});
		if(map != null && map.size() > 0) {
			info = MapToSignle(map);
		}
		return info;
	}

	private PayInfo MapToSignle(Map<String, String> map) {
		PayInfo info = null;
		
		if(map != null && map.size() > 0) {
			// Without a 'pt' key no subclass can be chosen, so the result is null even for a
			// non-empty map.
			String payType = map.get("pt");
			if(payType != null) {
				if(payType.equals("9")) {
					//支付宝
					info = new PayInfoAlipay();
					info.PayType = payType;
					info.PayObjectID = map.get("oid");
					info.GroupPayTeamId = map.get("gptid");
					// Only the 'ostr' value of the nested Alipay object is kept, as AlipayPM. If
					// 'ali_pm' is absent, the PayInfoAlipay is returned without it.
					String ali_pm = map.get("ali_pm");
					if(ali_pm != null && !"".equals(ali_pm)) {
						Map<String, String> pmMap = JSON.parseObject(ali_pm, 
								new TypeReference<Map<String, String>>() {});
						if(pmMap != null && pmMap.size() > 0) {
							((PayInfoAlipay)info).AlipayPM = pmMap.get("ostr");
						}
					}
				} else if (payType.equals("10")) {
					//微信
					info = new PayInfoWX();
					info.PayType = payType;
					info.PayObjectID = map.get("oid");
					info.GroupPayTeamId = map.get("gptid");
					// The nested 'wx_pm' object is copied key by key into a WXPayInfo: partner id,
					// prepay id, nonce, timestamp, package and sign. Without 'wx_pm', WXPayPM is
					// left unset.
					String _wx_pm = map.get("wx_pm");
					if(_wx_pm != null && _wx_pm.length() > 0) {
						Map<String, String>  wxmap =  JSON.parseObject(_wx_pm, 
								new TypeReference<Map<String, String>>() {});
						
						WXPayInfo wxpay = new WXPayInfo();
						wxpay.APP_ID = "YOUR_WECHAT_APP_ID";
						wxpay.PARTNER_ID = wxmap.get("partid");
						wxpay.PREPAY_ID = wxmap.get("ppid");
						wxpay.NONCE_STR = wxmap.get("nons");
						wxpay.TIME_STAMP = wxmap.get("tsp");
						wxpay.PACKAGE = wxmap.get("pag");
						wxpay.SIGN = wxmap.get("sign");
						
						
						((PayInfoWX)info).WXPayPM = wxpay;
					}
				} else {
					//其他
					info = new PayInfoOffline();
					// Every other pay type value, for example "3", ends up here and carries no
					// extra parameters.
					info.PayType = payType;
					info.PayObjectID= map.get("oid");
					info.GroupPayTeamId = map.get("gptid");
				}
			}
		}
		return info;
	}
	
	@Override
	public List<PayInfo> JsonToObjList(String json) {		
		return null;
	}

	@Override
	public String ObjToJson(PayInfo obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<PayInfo> objList) {
		return null;
	}

}
