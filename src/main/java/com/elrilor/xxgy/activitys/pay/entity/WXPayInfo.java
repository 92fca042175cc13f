/*
 * Holds the fields of a WeChat payment order and passes them to the installed WeChat app through
 * the WeChat SDK, reporting the outcome as a PayResult code.
 */
package com.elrilor.xxgy.activitys.pay.entity;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;

public class WXPayInfo implements Serializable {
	private static final long serialVersionUID = 4440353490449062313L;
	public String APP_ID;
	public String PARTNER_ID;
	public String PREPAY_ID;
	public String NONCE_STR;
	public String TIME_STAMP;
	public String PACKAGE;
	public String SIGN;
	private IWXAPI api=null;
		
	/**
	 * 微信支付
	 */
	public int Pay(Context ctx){
		// Stays WX_NOT_SUPPORT when the WeChat app reports an API level below the required
		// minimum, because nothing else changes it on that path.
		int res=PayResult.WX_NOT_SUPPORT;
		try{
       		api=WXAPIFactory.createWXAPI(ctx, APP_ID);
       		api.registerApp(APP_ID);
       		// 微信支付所需的最低API版本
       		boolean IsWxPaySupported = api.getWXAppSupportAPI() >= 570425345;
			if(IsWxPaySupported){
				if(api==null){
		    		res=PayResult.NULL_API;
		    	}
		    	else{
		    		//调起微信支付
		    		PayReq req = new PayReq();
		    		req.appId = APP_ID;
		    		req.partnerId = PARTNER_ID;
		    		req.prepayId = PREPAY_ID;
		    		req.nonceStr = NONCE_STR;
		    		req.timeStamp = TIME_STAMP;
		    		req.packageValue = PACKAGE;
		    		req.sign = SIGN;
		    		
		    		boolean sendRes = api.sendReq(req);
		    		// SUCCESS only means the request was handed to WeChat; it does not mean the
		    		// payment itself has gone through.
		    		res=sendRes?PayResult.SUCCESS:PayResult.WX_PAY_FAIL;
		    	}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			res=PayResult.DEFINE_EXCEPTION;
		}
		return res;
	}
}
