/*
 * An icon, a message and an IsShowGoods flag that is false by default.
 */
package com.elrilor.xxgy.entitys;

public class GoodsInfoTips extends BaseObject {
    private static final long serialVersionUID = 2091756525517988502L;

    public String Icon = "";
    public String Msg = "";
    public boolean IsShowGoods = false;
}
