/*
 * Detail record for a group-buy goods item: share info, group id and state, name, picture, prices
 * and counts as strings, rule and flow images, and two goods lists.
 */
package com.elrilor.xxgy.entitys;

import java.util.List;

public class GroupGoodsDetailInfo extends BaseObject {
    private static final long serialVersionUID = 2769753579579382189L;

    public ShareInfo Shareinfo;
    public String GroupId;
    public String State;
    public String GroupGoodsName;
    public String GroupGoodsPicture;
    public String Unit;
    public String SalePrice;
    public String OriginalPrice;
    public String PartInNum;
    public String GroupNum;
    public String SaleNum;
    public String GroupName;
    public String FullSaleNum;
    public String FlowImage;
    public String RuleURL;
    public String OrderMsg;
    public String OrderRuleImage;
    /**
     * Unlike the string counts above, stock is a double, so it defaults to 0 and needs no parsing.
     */
    public double StockQuantity;
    public List<GoodsInfoForUser> DapeiSaleGoods;
    public List<GoodsInfoForUser> GroupSaleGoods;
}
