/*
 * Extends the goods item with a shopping-chart amount that starts at zero.
 */
package com.elrilor.xxgy.entitys;

public class GoodsInfoForUser extends GoodsInfo {
	private static final long serialVersionUID = -1071973763494203728L;

	public int ShoppingChartAmount = 0;
}
