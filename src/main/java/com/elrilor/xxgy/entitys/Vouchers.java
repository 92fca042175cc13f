/*
 * One voucher with an id, a type code, a title, a whole-number face value, validity dates, a
 * description and an expiry flag. The two constants name the type codes for goods-limited and
 * all-category vouchers.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

/**
 * 优惠券信息
 *
 */
public class Vouchers implements Serializable{
	
	//优惠券类型:限制类商品
	public static final String VouchersTypeGoods = "1";
	//优惠券类型:全品类通用
	public static final String VouchersTypeEntire = "2";
	
	public String ID = "";
	public String Type = "";
	
	public String Title = "";
	public int DenominationMoney;//金额
	public String BeginDate = "";
	public String EndDate = "";	
	public String Desc = "";
	public Boolean IsExpire = false;
}
