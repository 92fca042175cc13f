package com.elrilor.xxgy.activitys.pay.entity;

import android.annotation.SuppressLint;

/**
 * 代付信息
 *
 */
@SuppressLint("DefaultLocale")
public abstract class PayInfo {
	/**
	 支付对象ID（确认订单页面返回）
	 */
	public String PayObjectID = null;
	
	/**
	 * 支付方式
	 */
	public String PayType = "";//值域为PayType

	/**
	 * 团队ID（团队下单时，返回值为空）
	 */
	public String GroupPayTeamId = "";
}
