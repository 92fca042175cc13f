/*
 * Node of a region tree holding province, city and district names, an area code and flags, with
 * child nodes in SubArea.
 */
package com.elrilor.xxgy.entitys;

import java.util.ArrayList;
import java.util.List;

public class BizArea extends BaseObject {
    private static final long serialVersionUID = -4370583162992758920L;

    public String ProvinceName;//省一级地区name
    public String CityName;//市一级地区name
    public String DistrictName;//区一级地区name
    public String AreaName;
    public String FormatAreaName;
    public String AreaCode;
    /**
     * Defaults to true, so a node counts as in business unless set otherwise.
     */
    public boolean IsBizOn = true;
    public boolean NeedChangeCity = false;//是否是跳转到其他城市服务

    /**
     * Starts as an empty list, so it can be iterated without a null check.
     */
    public List<BizArea> SubArea = new ArrayList<BizArea>();

}
