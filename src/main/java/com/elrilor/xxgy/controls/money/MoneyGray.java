/*
 * Price label whose prefix and amount take the price_color_gray color resource, which
 * AbstractMoney reads through getMoneyColor while it is being constructed.
 */
package com.elrilor.xxgy.controls.money;

import android.content.Context;
import android.util.AttributeSet;

import com.elrilor.xxgy.R;

/**
 * 灰色金额
 *
 */
public class MoneyGray extends AbstractMoney {

	public MoneyGray(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getMoneyColor() {
		return this.getResources().getColor(R.color.price_color_gray);
	}

}
