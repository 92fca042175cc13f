/*
 * Carries one goods item for display and ordering: name, several price figures, images, unit, sale
 * and stock counts, purchase limits, specs, evaluations, flags, share texts, timed-sale dates and
 * two reminder switches. Most state is plain fields or pass-through accessors. A few setters shape
 * their input: the purchase cap falls back to 99, the status image URL is expanded by
 * BusinessFunction, and the reminder switches are parsed from "1" strings and can then be flipped
 * locally. getParamsStr turns the spec list into display text.
 */
package com.elrilor.xxgy.entitys;

import com.elrilor.xxgy.general.adapters.viewflow.ImageItem;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.List;

public class GoodsInfo extends BaseObject {
    private static final long serialVersionUID = 2769753579579382189L;

    private String goodsName;
    public String GoodsShortName;
    private double marketPrice;
    private double originalPrice;
    private double cmPrice;
    private double favPrice;
    private String defaultImgUrl;
    private String rectangularImgUrl;
    private String imgStautsUrl;
    private String goodsDescribe;
    private String unit;
    private int monthSaleCount = 0;
    /**
     * Defaults to 1 rather than 0 when no discount is set.
     */
    private double favDiscount = 1;
    /**
     * Purchase bounds: the start amount defaults to 0 and the cap to 99, the same value
     * setTopAmount falls back to.
     */
    private int startAmount = 0;
    private int topAmount = 99;
    private String goodsModuleId;
    private String promotionName;
    private String discountOffMoney;

    private List<ImageItem> imageItems = null;
    private List<KV> params = null;
    private List<GoodsEvaluate> evaluates = null;
    /**
     * Kept separate from evaluates, with its own count in LocalEvaluateAmount; both lists start
     * null.
     */
    private List<GoodsEvaluate> LocalEvaluates = null;

    private List<GoodsFlags> flags = null;

    //ForShare
    public String ShareTitle = "";
    public String SharePicture = "";
    public String ShareURL = "";
    public String ShareContent = "";

    public int EvaluateAmount = 0;
    public int LocalEvaluateAmount = 0;

    public int StockQuantity = 0;

    public String SaleType = "";

    public String GoodsType = "";

    /**
     * Defaults to true, so goods count as addable unless something sets it false.
     */
    public boolean CanAddToShoppingchart = true;

    public String GoodsBuyType = "";

    public String GoodsGroupType = "";

    public String GoodsGroupId = "";

    /**
     * Timed-sale begin, end and remaining-day values are strings, empty by default.
     */
    public boolean GoodsIsTimer = false;
    public String SaleBeginDate = "";
    public String SaleEndDate = "";
    public String SaleRemainDay = "";

    public boolean StartRemindStauts = false;
    public boolean PriceOffRemindStauts = false;

    public List<GoodsInfoTags> GoodsTagList = null;


    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getCmPrice() {
        return cmPrice;
    }

    public void setCmPrice(double cmPrice) {
        this.cmPrice = cmPrice;
    }

    public double getFavPrice() {
        return favPrice;
    }

    public void setFavPrice(double favPrice) {
        this.favPrice = favPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getMonthSaleCount() {
        return monthSaleCount;
    }

    public void setMonthSaleCount(int monthSaleCount) {
        this.monthSaleCount = monthSaleCount;
    }

    public double getFavDiscount() {
        return favDiscount;
    }

    public void setFavDiscount(double favDiscount) {
        this.favDiscount = favDiscount;
    }

    public int getStartAmount() {
        return startAmount;
    }

    public void setStartAmount(int startAmount) {
        this.startAmount = startAmount;
    }

    public int getTopAmount() {
        return topAmount;
    }

    public void setTopAmount(int topAmount) {
        // Any value of 0 or below is replaced by 99, so the cap stays positive: setTopAmount(5)
        // keeps 5, while setTopAmount(0) or setTopAmount(-3) stores 99.
        this.topAmount = topAmount > 0 ? topAmount : 99;
    }

    public String getImgStautsUrl() {
        return this.imgStautsUrl;
    }

    public void setImgStautsUrl(String imgUrl) {
        // Only the exact empty string stores an empty URL; any other value, including null or
        // whitespace, goes through BusinessFunction.getFullImgUrl, and its result is stored.
        if (!"".equals(imgUrl)) {
            imgUrl = BusinessFunction.getFullImgUrl(imgUrl);
            this.imgStautsUrl = imgUrl;
        } else {
            this.imgStautsUrl = "";
        }
    }

    public String getDefaultImgUrl() {
        return defaultImgUrl;
    }

    public void setDefaultImgUrl(String defaultImgUrl) {
        this.defaultImgUrl = defaultImgUrl;
    }

    public String getRectangularImgUrl() {
        return rectangularImgUrl;
    }

    public void setRectangularImgUrl(String rectangularImgUrl) {
        this.rectangularImgUrl = rectangularImgUrl;
    }

    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getDiscountOffMoney() {
        return discountOffMoney;
    }

    public void setDiscountOffMoney(String discountOffMoney) {
        this.discountOffMoney = discountOffMoney;
    }

    public String getGoodsModuleId() {
        return goodsModuleId;
    }

    public void setGoodsModuleId(String goodsModuleId) {
        this.goodsModuleId = goodsModuleId;
    }


    public List<ImageItem> getImageItems() {
        return imageItems;
    }

    public void setImageItems(List<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    public List<GoodsEvaluate> getEvaluates() {
        return evaluates;
    }

    public void setEvaluates(List<GoodsEvaluate> evaluates) {
        this.evaluates = evaluates;
    }

    public List<GoodsEvaluate> getLocalEvaluates() {
        return LocalEvaluates;
    }

    public void setLocalEvaluates(List<GoodsEvaluate> evaluates) {
        this.LocalEvaluates = evaluates;
    }

    public List<KV> getParams() {
        return params;
    }

    public void setParams(List<KV> params) {
        this.params = params;
    }

    public String getParamsStr() {
        // A null or empty list yields the empty string, not null.
        if (getParams() == null || getParams().size() <= 0) {
            return "";
        } else {
            // Builds one line per entry as key, full-width colon, value and newline; entries
            // (Color, Red) and (Size, L) give "Color：Red\nSize：L\n", with a newline after the last
            // line too.
            StringBuffer specification = new StringBuffer();
            for (KV kv : getParams()) {
                specification.append(String.valueOf(kv.k) + "：" + String.valueOf(kv.v) + "\n");
            }
            return specification.toString();
        }
    }

    public List<GoodsFlags> getFlags() {
        return this.flags;
    }

    public void setFlags(List<GoodsFlags> flags) {
        this.flags = flags;
    }

    /**
     * The field is also public, so writes can bypass the string-parsing setter.
     */
    public boolean getStartRemindStauts() {
        return StartRemindStauts;
    }

    /**
     * Only the exact string "1" turns the switch on; "0", null, "true" or " 1" all turn it off.
     */
    public void setStartRemindStauts(String stauts) {
        if ("1".equals(stauts)) {
            StartRemindStauts = true;
        } else {
            StartRemindStauts = false;
        }
    }

    /**
     * Flips the current value in place, so the switch can be changed locally without parsing a
     * status string again.
     */
    public void setContraryStartRemindStauts() {
        StartRemindStauts = !StartRemindStauts;
    }


    public boolean getPriceOffRemindStauts() {
        return PriceOffRemindStauts;
    }

    /**
     * Same parsing as the start-remind setter: only "1" means true.
     */
    public void setPriceOffRemindStauts(String stauts) {
        if ("1".equals(stauts)) {
            PriceOffRemindStauts = true;
        } else {
            PriceOffRemindStauts = false;
        }
    }

    public void setContraryPriceOffRemindStauts() {
        PriceOffRemindStauts = !PriceOffRemindStauts;
    }
}
