/*
 * A hot search tag with id, name and a highlight flag that starts false.
 */
package com.elrilor.xxgy.entitys;

public class HotSearchInfo extends BaseObject {

    public String TagId = "";
    public String TagName = "";

    public boolean IsHighLight = false;
}
