/*
 * Groups pickup sites under one area name; the list starts null, not empty.
 */
package com.elrilor.xxgy.entitys;

import java.util.List;

public class AreaPickUpSite extends BaseObject {
    public String AreaName = "";

    public List<PickUpSite> PickUpSiteList = null;
}
