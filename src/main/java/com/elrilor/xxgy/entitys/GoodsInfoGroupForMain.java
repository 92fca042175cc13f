/*
 * Pairs a group image and a group type string with a single goods item rather than a list.
 */
package com.elrilor.xxgy.entitys;

public class GoodsInfoGroupForMain extends BaseObject {
	private static final long serialVersionUID = -1071973763494203728L;

	public String GroupImage;
    public String GroupType;
	
	public GoodsInfoForUser GroupGoods;

}
