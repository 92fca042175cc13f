/*
 * Payment method entry with public fields: a code, name, description, icon URL, and an
 * online-payment flag that defaults to false.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayTypeItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Id;// 支付方式代码
	public String Name;
	public String Desc;
	public String IconUrl;
	public boolean IsOnline = false;// 是否在线支付
}
