/*
 * Draws an order's progress bar into a LinearLayout. The statusLine row is cleared and gets a dot
 * at each end with one equally weighted segment per step between them: a LineColor segment for
 * steps before the current one, a button_color_gray segment for steps after it, and a nested
 * line-dot-line segment for the current step. The current step's label goes into the
 * statusTextLine row, whose left and right text views are weighted so the label ends near that
 * step's slot.
 */
package com.elrilor.xxgy.controls.orderstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.util.TypeUtils;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.general.utils.SizeUtil;

import java.util.List;

public class OrderStatus {

	/**
	 * Resource ids, not color values: they are applied with setBackgroundResource, which resolves
	 * them at draw time.
	 */
	private final int LineColor = R.color.button_color_pink;
	private final int LineGrayColor = R.color.button_color_gray;
	private final int PointBg = R.drawable.shape_point_pink;
	/**
	 * Sizes are in dip and converted to pixels through SizeUtil.dip2px each time a view is built.
	 */
	private static final float POINT_WIDTH_DIP = 5f;
	private static final float POINT_HEIGHT_DIP = 5f;
	private static final float LINE_HEIGHT_DIP = 2f;
	private Context context;

	public OrderStatus(Context context) {
		this.context = context;

	}

	@SuppressLint("ResourceAsColor")
	public void setSteps(LinearLayout view, List<KV> allSteps, KV currentStep) {
		// The passed view must contain children with both ids, because neither lookup result is
		// checked before use.
		LinearLayout statusLine = (LinearLayout) view
				.findViewById(R.id.statusLine);
		LinearLayout statusTextLine = (LinearLayout) view
				.findViewById(R.id.statusTextLine);
		// Only the line row is cleared, so repeated calls rebuild the bar instead of appending to
		// it. The text row is reused, and only its two text views get new params.
		statusLine.removeAllViewsInLayout();
		addPoint(statusLine);
		if (allSteps == null || allSteps.size() <= 0 || currentStep == null) {
			// 全部空线
			addGrayLinear(statusLine);
		} else {
			for (int x = 0; x < allSteps.size(); x++) {
				KV kv = allSteps.get(x);
				// Steps are compared by their keys parsed as ints, not by list position. For the
				// bar to read left to right, allSteps must be in key order. With keys 1,2,3,4 and
				// a current key of 3, the segments come out colored, colored, mixed, gray.
				int ForIndex = TypeUtils.castToInt(kv.k);
				int currentIndex = TypeUtils.castToInt(currentStep.k);
				if (ForIndex < currentIndex) {
					// 全部实线
					addColoredLinear(statusLine);
				} else if (ForIndex == currentIndex) {
					// 实线+绿色+空线
					addGreenGrayLinear(statusLine);
					// The label weight uses the list position x+1, not the key. With 4 steps and
					// the current one at x=2, the left weight is 3 and the right weight is 1. If
					// no key matches, the text views keep their earlier params and text.
					setText(statusTextLine, currentStep.v.toString(), x + 1,
							allSteps.size());
				} else {
					// 全部空线
					addGrayLinear(statusLine);
				}
			}
		}
		// This closing dot mirrors the one added before the loop, so the segments always sit
		// between two dots.
		addPoint(statusLine);
	}

	private void addPoint(LinearLayout v) {
		// 圆点
		TextView point = new TextView(context);
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
				SizeUtil.dip2px(context, POINT_WIDTH_DIP),
				SizeUtil.dip2px(context, POINT_HEIGHT_DIP));
		point.setLayoutParams(leftParams);
		point.setBackgroundResource(PointBg);
		v.addView(point);
	}

	private void addColoredLinear(LinearLayout v) {
		// 彩色
		LinearLayout layoutLine = new LinearLayout(context);
		// Width 0 with weight 1 makes every segment take an equal share of the row's leftover
		// width.
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(0,
				SizeUtil.dip2px(context, LINE_HEIGHT_DIP));
		paramsLine.weight = 1;
		// This margin is in raw pixels, not converted from dip, unlike the height.
		paramsLine.topMargin = 2;
		layoutLine.setLayoutParams(paramsLine);
		layoutLine.setBackgroundResource(LineColor);
		v.addView(layoutLine);
	}

	private void addGrayLinear(LinearLayout v) {
		// 灰色
		LinearLayout layoutLine = new LinearLayout(context);
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(0,
				SizeUtil.dip2px(context, LINE_HEIGHT_DIP));
		paramsLine.weight = 1;
		paramsLine.topMargin = 2;
		layoutLine.setLayoutParams(paramsLine);
		layoutLine.setBackgroundResource(R.color.button_color_gray);
		v.addView(layoutLine);
	}

	private void addGreenGrayLinear(LinearLayout v) {
		// 实线+绿色+空线
		LinearLayout layoutLine = new LinearLayout(context);
		// Building the colored line, the dot and the gray line inside one nested layout lets the
		// current step fill a single slot in the row, just like a plain segment.
		addColoredLinear(layoutLine);
		addPoint(layoutLine);
		addGrayLinear(layoutLine);
		v.addView(layoutLine);
	}

	private void setText(LinearLayout v, String text, int leftWeight,
			int totalWeight) {
		// Left 配重
		TextView tvLeft = (TextView) v
				.findViewById(R.id.tv_stautsbar_lefttext);
		LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsLeft.weight = leftWeight;
		tvLeft.setLayoutParams(paramsLeft);
		tvLeft.setText(text);
		// Right 配重
		TextView tvRight = (TextView) v
				.findViewById(R.id.tv_stautsbar_righttext);
		LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		// When the current step is the last one, this weight is 0, so the left text takes all the
		// width.
		paramsRight.weight = totalWeight - leftWeight;
		tvRight.setLayoutParams(paramsRight);
	}

}
