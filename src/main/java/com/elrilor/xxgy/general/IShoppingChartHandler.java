/*
 * Single no-argument callback; nothing describing the change is passed along.
 */
package com.elrilor.xxgy.general;

/*
 * 购物车数据更新通知
 */

public interface IShoppingChartHandler {
	public void onShoppingChartUpdate();
}
