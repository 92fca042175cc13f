/*
 * Payment type constants plus static state for the payment in progress, written by PayFun before
 * dispatch and read when the result comes back.
 */
package com.elrilor.xxgy.activitys.pay;

public class PayGlobal {
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String CURRENT_PAY_ORDERTYPE_ORDER = "1";
	public static final String CURRENT_PAY_ORDERTYPE_RECHARGE = "2";
	
	public static String CURRENT_PAY_ORDERID = "";
	public static String CURRENT_PAY_ORDERTYPE = "";
	public static String CURRENT_PAY_GPTID = "";
}
