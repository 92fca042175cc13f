/*
 * Holds one promotional activity: name, picture, link, int type and sequence, plus a single goods
 * item, a goods list and a display object, each set through its own getter and setter pair.
 */
package com.elrilor.xxgy.entitys;

import java.util.List;

public class AdInfo extends BaseObject {
    private static final long serialVersionUID = 1L;

    private String activity_name;
    private String activity_picture;
    /**
     * Type and sequence default to 0 when never set, so 0 cannot be told apart from an unset
     * value.
     */
    private int activity_type;
    private int activity_seq;
    private String activity_url;

    /**
     * The single goods detail and the goods list are independent; setting one leaves the other as
     * it was, and all start null.
     */
    private GoodsInfoForUser activity_goods_detail;
    private List<GoodsInfoForUser> activity_goods_list;

    private ShowActivity activity_show;

    /**
     * Accessors use camel-case names over underscore-named fields, so mapping by field name and
     * mapping by accessor see different keys.
     */
    public String getActivityName() {
        return activity_name;
    }

    public void setActivityName(String activityName) {
        this.activity_name = activityName;
    }

    public String getActivityPicture() {
        return activity_picture;
    }

    public void setActivityPicture(String activityPicture) {
        this.activity_picture = activityPicture;
    }

    public int getActivityType() {
        return activity_type;
    }

    public void setActivityType(int activityType) {
        this.activity_type = activityType;
    }

    public int getActivitySeq() {
        return activity_seq;
    }

    public void setActivitySeq(int activitySeq) {
        this.activity_seq = activitySeq;
    }

    public String getActivityUrl() {
        return activity_url;
    }

    public void setActivityUrl(String activityUrl) {
        this.activity_url = activityUrl;
    }

    public GoodsInfoForUser getActivityGoodsDetail() {
        return activity_goods_detail;
    }

    public void setActivityGoodsDetail(GoodsInfoForUser activityGoodsDetail) {
        this.activity_goods_detail = activityGoodsDetail;
    }

    public List<GoodsInfoForUser> getActivityGoodsList() {
        return activity_goods_list;
    }

    public void setActivityGoodsList(List<GoodsInfoForUser> activityGoodsList) {
        this.activity_goods_list = activityGoodsList;
    }

    public ShowActivity getActivityShow() {
        return activity_show;
    }

    public void setActivityShow(ShowActivity activityShow) {
        this.activity_show = activityShow;
    }

}
