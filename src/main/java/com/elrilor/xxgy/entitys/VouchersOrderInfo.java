/*
 * Holds the vouchers chosen when an order is created, as joined strings of ids, amounts and
 * counts, together with the voucher groups offered.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;
import java.util.ArrayList;

public class VouchersOrderInfo implements Serializable {

	/**
	 * 订单创单时使用的优惠券实体
	 */
	private static final long serialVersionUID = 1L;

	//已选中优惠券Id拼串
	public String UsedVouchersIds = "";
	//已选中优惠券面值拼串
	public String UsedVouchersMoney = "";
	//已选中优惠券数量拼串
	public String UsedVouchersNum = "";
	//优惠券信息
	public ArrayList<VouchersGroup> OrderVouchersGroupList = null;
	
	/**
	 * Sums list sizes across groups, skipping groups whose list is null or empty; for example,
	 * groups of 2, none and 3 vouchers give 5, and a null or empty group list gives 0.
	 */
	public int GetUsableVouchersCount(){
		int count = 0;
		if(OrderVouchersGroupList != null && OrderVouchersGroupList.size() > 0)
		{
			
			for(VouchersGroup item :  OrderVouchersGroupList )
			{
				if(item.VouchersList != null && item.VouchersList.size() > 0)
				{
					count = count + item.VouchersList.size();
				}
			}
		}
		return count;
	}
}
