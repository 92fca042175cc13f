/*
 * Describes one promotion on an order: its id, name, cost amount and whether it is applied.
 * setIsUsed parses a string flag where only "1" means used; any other value, including null or
 * "true", makes it false.
 */
package com.elrilor.xxgy.entitys;

/**
 * 
 * 销售活动实体
 *
 */
public class OrderPromotion extends BaseObject{

	
	private static final long serialVersionUID = -2390637369101213818L;
	
	private String promotionId ="";
	private String promotionName = "";
	private double promotionCostMoney = 0;
	private boolean isUsed = false;
	public String getPromotionId() {
		return promotionId;
	}
	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}
	public String getPromotionName() {
		return promotionName;
	}
	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}
	public double getPromotionCostMoney() {
		return promotionCostMoney;
	}
	public void setPromotionCostMoney(double promotionCostMoney) {
		this.promotionCostMoney = promotionCostMoney;
	}
	public boolean getIsUsed(){
		
		return this.isUsed;
	}
	/**
	 * Sets the flag again on every call, so passing "0" after "1" clears it.
	 */
	public void setIsUsed(String isUsedstr){
		if("1".equals(isUsedstr)){
			isUsed = true;
		}
		else{
			isUsed = false;
		}
		
	}
	
}
