/*
 * Carries the data used to settle before an order is created: money totals held as strings,
 * pick-up and delivery defaults, payment options, the goods, and whether an order may be
 * generated.
 */
package com.elrilor.xxgy.entitys;

import java.util.List;

public class SettlementOrder extends BaseObject{
	
	
	/**
	 * This class does not parse these amounts, and each starts as null.
	 */
	public String TotalMoney;
	public String PayMoney;
	public String PostageMoney;
	public String BalanceMoney;
	public String DiscountOffMoney;
	
	
	//所有提货方式
    public List<PickUpType> PickUpTypeList = null;
    //默认提货方式
    public PickUpType DefaultPickUpType = null;
    //提货地址信息
    public String PickUpAddressInfo = "";
    //所有提货地址
    public List<PickUpAddress> PickUpAddressList = null;
    
  //默认提货地址
    public PickUpAddress DefaultPickUpAddress = null;
    
  //默认地址
    public DeliveryAddress DefaultAddress = null;
    //支持的支付方式
	public OrderSupportPayType SupportPayTypes = null;
    //上次使用的支付方式
	public PayTypeItem LastPayType = null;
    //商品
	public List<GoodsInfoForUser> GoodsList = null;
    //送达时间
    public String ArriveDate = "";
    //能否创建订单
    public boolean CanGenerateOrder = true;
    //不能创建订单提示信息
    public String CannotGenerateMsg = "";
    
}
