/*
 * A search tag with id, display name and image, all empty strings by default.
 */
package com.elrilor.xxgy.entitys;

public class CategorySearchInfo extends BaseObject {
    public String TagId = "";
    public String TagName = "";

    public String Image = "";
}
