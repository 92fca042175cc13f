/*
 * A titled group of cities; the title starts empty and the list starts null.
 */
package com.elrilor.xxgy.entitys;

import java.util.List;

public class BizCityGroup extends BaseObject {
    public String Title = "";

    public List<BizCity> BizCityList = null;
}
