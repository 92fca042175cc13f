/*
 * One direct-recharge option holding an id, a face value and a sale price.
 */
package com.elrilor.xxgy.entitys;

public class DirectRechargeItem extends BaseObject {
    private static final long serialVersionUID = -2390637369101213818L;

    /**
     * All three values are strings that start empty, so a caller must parse the face value or
     * price before doing any arithmetic with them.
     */
    private String rechargeId = "";
    private String denominationMoney = "";
    private String salePrice = "";


    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getDenominationMoney() {
        return denominationMoney;
    }

    public void setDenominationMoney(String denominationMoney) {
        this.denominationMoney = denominationMoney;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }


}
