/*
 * Price label built from a mymoney styleable attribute set that holds the value, a size code, a
 * strike-through flag and a unit. Size code "0", "1" or "2" picks the large, normal or small sp
 * sizes, and a missing or unknown code falls back to normal. Subclasses supply the text color
 * through getMoneyColor, which runs while this constructor executes. Only the amount view is added
 * to the layout; the prefix view is built, hidden and serves as the anchor id for the amount's
 * position.
 */
package com.elrilor.xxgy.controls.money;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.general.GeneralFormat;
import com.elrilor.xxgy.general.utils.StringUtils;

/**
 * 展示价格<br>
 * 大小:large(大),normal(中),small(小),默认为normal<br>
 * 中划线:true,false,默认为false<br>
 * 
 */
public abstract class AbstractMoney extends RelativeLayout {
	
	private TextView tvPrefix = null;
	private TextView tvMoney = null;
	private double moneyValue = 0;

	private String unit = "";
	
	private static final String SIZE_LARGE = "0";
	private static final String  SIZE_NORMAL = "1";
	private static final String  SIZE_SMALL = "2";
	
	private float prefixSize_large = 0;
	private float moneySize_large = 0;
	private float prefixSize_normal = 0;
	private float moneySize_normal = 0;
	private float prefixSize_small = 0;
	private float moneySize_small = 0;

	public AbstractMoney(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 文字设置为居中
		this.setGravity(Gravity.CENTER);
		// 获取XML文件中的属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.mymoney);
		// 获取属性中各项的值
		moneyValue = typedArray.getFloat(0, 0.0f);
		// Indexes 0 to 3 follow the attribute order of the mymoney styleable: value, size,
		// strike-through, unit.
		unit = typedArray.getString(3);

		String size = typedArray.getString(1);
		if (size == null) {
			size = SIZE_NORMAL;
		}

		boolean bolStrike = typedArray.getBoolean(2, false);
		
		// Sizes in sp are large 16 and 24, normal 12 and 16, small 12 and 12, as prefix and
		// amount.
		prefixSize_large = 16f;
		moneySize_large = 24f;
		prefixSize_normal = 12f;
		moneySize_normal = 16f;
		prefixSize_small = 12f;
		moneySize_small = 12f;

		// Recycled only after every attribute has been read.
		typedArray.recycle();

		// 货币符
		tvPrefix = new TextView(context);
		RelativeLayout.LayoutParams rlParamsPrefix = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParamsPrefix.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlParamsPrefix.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		if (size.equals(SIZE_LARGE)) {
			tvPrefix.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefixSize_large);
		} else if (size.equals(SIZE_NORMAL)) {
			tvPrefix.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefixSize_normal);
		} else if (size.equals(SIZE_SMALL)) {
			tvPrefix.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefixSize_small);
		} else {
			tvPrefix.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefixSize_normal);
		}
		// getMoneyColor runs inside the superclass constructor, so implementations must not depend
		// on subclass fields, which are not yet set.
		tvPrefix.setTextColor(getMoneyColor());
		tvPrefix.setText(R.string.general_money_prefix);
		tvPrefix.setLayoutParams(rlParamsPrefix);
		// Given a fixed id so the amount view's RIGHT_OF rule can name it; it stays hidden because
		// the amount text carries its own ￥.
		tvPrefix.setId(-100);
		tvPrefix.setVisibility(View.GONE);

		tvMoney = new TextView(context);
		RelativeLayout.LayoutParams rlParamsPrice = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParamsPrice.addRule(RelativeLayout.RIGHT_OF, tvPrefix.getId());
		rlParamsPrice.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		if (size.equals(SIZE_LARGE)) {
			tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, moneySize_large);
		} else if (size.equals(SIZE_NORMAL)) {
			tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, moneySize_normal);
		} else if (size.equals(SIZE_SMALL)) {
			tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, moneySize_small);
		} else {
			tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, moneySize_normal);
		}

		tvMoney.setTextColor(getMoneyColor());
		// With unit "kg" the text is ￥, then the formatted amount, then "/kg"; a blank unit leaves
		// the suffix off.
		tvMoney.setText("￥" + GeneralFormat.MONEY_FORMAT.format(moneyValue)+ ("".equals(StringUtils.toTrim(unit))?"":"/"+unit));
		if (bolStrike) {
			tvMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		this.addView(tvMoney);
	}

	/**
	 * 根据值设置价格
	 * @param moneyValue
	 */
	public void setMoneyValue(double moneyValue) {
		// Only the amount is shown afterwards, so a unit set earlier stays in the field but
		// disappears from the display.
		this.moneyValue = moneyValue;
		if (tvMoney != null) {
			tvMoney.setText("￥" +GeneralFormat.MONEY_FORMAT.format(moneyValue));
		}
	}
	
	/**
	 * 根据价格和单位设置值
	 * @param moneyValue
	 * @param unit
	 */
	public void setMoneyValue(double moneyValue,String unit) {
		this.moneyValue = moneyValue;
		// Stored as passed, but trimmed before it is shown.
		this.unit = unit;
		
		String text = "￥";
		if (tvMoney != null) {
			text+=GeneralFormat.MONEY_FORMAT.format(moneyValue);
		}
		if (!"".equals(StringUtils.toTrim(unit))) {
			text += "/" + StringUtils.toTrim(unit);
		}
		if (!"".equals(text)) {
			tvMoney.setText(text);
		}
	}

	/**
	 * 获取金额
	 * @return
	 */
	public double getMoneyValue() {
		// Returns the last value from the attribute or from either setter.
		return moneyValue;
	}
	
	/**
	 * 获取字体颜色,由子类继承这个实现变色
	 * @return
	 */
	protected abstract int getMoneyColor();
}
