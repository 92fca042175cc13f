/*
 * A goods list shown under one group image; the list has no default and starts null.
 */
package com.elrilor.xxgy.entitys;

import java.util.List;

public class GoodsInfoGroup extends BaseObject {
	private static final long serialVersionUID = -1071973763494203728L;

	public String GroupImage;
	
	public List<GoodsInfoForUser> GoodsList;

}
