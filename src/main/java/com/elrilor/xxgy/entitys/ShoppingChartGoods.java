/*
 * Goods line in the local shopping cart, fixed when it is constructed: id, amount and price. Only
 * the amount can be read back through a getter.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

/**
 * 本地购物车中的商品：id、数量、价格
 */
public class ShoppingChartGoods implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private int amount;
	private double price;

	public ShoppingChartGoods(String id, int amount, double price) {
		this.id = id;
		this.amount = amount;
		this.price = price;
	}

	public int getAmount() {
		return amount;
	}
}
