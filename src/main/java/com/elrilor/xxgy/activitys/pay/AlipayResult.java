/*
 * Parses the string returned by the Alipay SDK's pay call into a status code, a readable
 * description and a three-way service code. The constructor runs parseResult at once. It strips
 * braces and takes the text between "resultStatus=" and ";memo". Codes not in sResultStatus get a
 * generic description.
 */
package com.elrilor.xxgy.activitys.pay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayResult {

	/**
	 * Known status codes mapped to user-facing descriptions, filled once when the class loads.
	 */
	private final static Map<String, String> sResultStatus = new HashMap<String, String>();
	static {
		sResultStatus.put("9000", "操作成功");
		sResultStatus.put("4000", "系统异常");
		sResultStatus.put("4001", "数据格式不正确");
		sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		sResultStatus.put("4004", "该用户已解除绑定");
		sResultStatus.put("4005", "绑定失败或没有绑定");
		sResultStatus.put("4006", "订单支付失败");
		sResultStatus.put("4010", "重新绑定账户");
		sResultStatus.put("6000", "支付服务正在进行升级操作");
		sResultStatus.put("6001", "用户中途取消支付操作");
		sResultStatus.put("7001", "网页支付失败");
	}

	private String mResult;
	private final int SUCCESS = 0;
	private final int ERROR = -1;
	private final int USER_CANCEL = -2;
	private String resultCode = "";
	private String resultDesc = null;

	public AlipayResult(String result) {
		this.mResult = result;
		parseResult();
	}
	
	public int getServiceResultCode(){
		// "9000" maps to 0, "6001" to -2, and anything else, including the "" left by a failed
		// parse, to -1. PayFun.PayResult switches on these values.
		return this.resultCode.equals("9000")?0:(this.resultCode.equals("6001")?-2:-1);
	}
	
	public String getResultCode(){
		return this.resultCode;
	}
	
	public String getResultDesc(){
		return this.resultDesc;
	}

	public void parseResult() {
		try {
			// Example: "resultStatus={9000};memo={}" becomes "resultStatus=9000;memo=", giving
			// "9000". A null result throws here and is caught, leaving resultCode "" and
			// resultDesc null.
			String src = mResult.replace("{", "");
			src = src.replace("}", "");
			resultCode = getContent(src, "resultStatus=", ";memo");
			if (sResultStatus.containsKey(resultCode)) {
				resultDesc = sResultStatus.get(resultCode);
			} else {
				resultDesc = "其他错误";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public JSONObject string2JSON(String src, String split) {
		JSONObject json = new JSONObject();

		try {
			String[] arr = src.split(split);
			for (int i = 0; i < arr.length; i++) {
				String[] arrKey = arr[i].split("=");
				// The value is everything after the first "=", so "b=x=y" stores "x=y". A part
				// with no "=" throws, and the catch returns the entries added so far. The split
				// argument is treated as a regex.
				json.put(arrKey[0], arr[i].substring(arrKey[0].length() + 1));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	private String getContent(String src, String startTag, String endTag) {
		String content = src;
		int start = src.indexOf(startTag);
		start += startTag.length();
		try {
			if (endTag != null) {
				// When endTag is not found, end is -1, substring throws, and the whole src is
				// returned.
				int end = src.indexOf(endTag);
				content = src.substring(start, end);
			} else {
				content = src.substring(start);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
