/*
 * A goods tag's text and background color, both strings defaulting to empty.
 */
package com.elrilor.xxgy.entitys;

public class GoodsInfoTags extends BaseObject {
    private static final long serialVersionUID = 2091756525517988502L;

    public String TagText = "";
    public String TagBackColor = "";
}
