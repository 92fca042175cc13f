/*
 * Holds a shopping cart split into goods lists by kind (off-shelf, immediate, presale, gifts and
 * discounted), plus purchase-limit tips, arrival times and money totals. Two text getters return
 * trimmed values and turn null into an empty string. canGenerateOrder is set from a string where
 * only "1" means true.
 */
package com.elrilor.xxgy.entitys;

import java.util.List;
import java.util.Map;

/**
 * 购物车包含的信息
 */
public class ShoppingChart extends AbstractGoodsCollection{
	private static final long serialVersionUID = 2149132054995243549L;
	
	public Map<String,Integer> SimpleShoppingChartInfo = null; //详细购物车信息（商品ID,数量）
	public List<GoodsInfoForUser> GoodsListOff = null; //下架商品信息列表	
	public List<GoodsInfoForUser> GoodsListNow = null; //即时达 商品信息列表
	public List<GoodsInfoForUser> GoodsListPre = null; //预售商品信息列表
	public List<GoodsInfoTips> GoodsTipList = null; //商品购买限制提示信息列表
	public String ArrivalDateNow = ""; //即时达的最快可达时间
	public String ArrivalDatePre = ""; //预售的最快可达时间
	
	private double giftMoney = 0; //赠送优惠券金额
	private double discountOffMoney = 0; //商品折扣金额
	
	public List<GoodsInfoForUser> GiftList = null; //赠送商品信息列表
	public List<GoodsInfoForUser> DiscountOffList = null; //商品折扣商品信息列表
	
public double getGiftMoney(){
		
		return this.giftMoney;
	}
	
	public void setGiftMoney(double giftMoney){
		
		this.giftMoney = giftMoney;
		
	}
	
	public double getDiscountOffMoney(){
		
		return this.discountOffMoney;
	}
	
	public void setDiscountOffMoney(double discountOffMoney){
		
		this.discountOffMoney = discountOffMoney;
		
	}
	private String nearPromotionInfo = "";
	public void setNearPromotionInfo(String nearPromotionInfo){
		this.nearPromotionInfo = nearPromotionInfo;		
	}
	public String getNearPromotionInfo(){
		// Trims on read, not on write, so the stored value keeps its spaces; for example, "  buy 2
		// more " is returned as "buy 2 more".
		return this.nearPromotionInfo == null ? "" : this.nearPromotionInfo.trim();
	}
	private String dapeiInfo = "";
	public void setDapeiInfo(String dapeiInfo){
		this.dapeiInfo = dapeiInfo;		
	}
	public String getDapeiInfo(){		
		return this.dapeiInfo == null ? "" : this.dapeiInfo.trim();
	}
	private boolean canGenerateOrder = false;
	public void setCanGenerateOrder(String canGenerateOrder)
	{
		// Any value other than "1", including null or "true", disables order generation; the flag
		// stays false until set.
		this.canGenerateOrder = "1".equals(canGenerateOrder);
	}
	public boolean getCanGenerateOrder()
	{
		return this.canGenerateOrder;
	}
}
