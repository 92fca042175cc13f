/*
 * Base for goods collections that carries a running money total, an item amount total and a
 * postage figure, all starting at zero and read or written through the accessors or the public
 * field.
 */
package com.elrilor.xxgy.entitys;

public abstract class AbstractGoodsCollection extends BaseObject {
    private static final long serialVersionUID = 1893382147834391598L;

    private double allMoney = 0;
    private int allAmount = 0;
    public double Postage = 0;


    public double getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(double allMoney) {
        this.allMoney = allMoney;
    }

    public int getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(int allAmount) {
        this.allAmount = allAmount;
    }
}
