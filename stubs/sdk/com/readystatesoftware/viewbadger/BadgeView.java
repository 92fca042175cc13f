// Stand-in for BadgeView (com.readystatesoftware.viewbadger), written for this project: only the
// members the app calls. A TextView shown over a target view: the target is wrapped in a
// FrameLayout that takes its place, and the badge sits in a corner of it (hidden until show()).
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeColor = Color.parseColor("#CCFF0000");

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		int pad = dip(5);
		setPadding(pad, 0, pad, 0);
		applyBackground();
		if (target != null) {
			applyTo(target);
			setVisibility(View.GONE);
		}
	}

	private void applyTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent == null) {
			return;
		}
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = parent.indexOfChild(target);
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, lp);
		container.addView(target);
		container.addView(this, badgeLayoutParams());
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
		if (getParent() instanceof FrameLayout) {
			setLayoutParams(badgeLayoutParams());
		}
	}

	public void setBadgeBackgroundColor(int color) {
		badgeColor = color;
		applyBackground();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * No margins are set here, so the badge sits flush in the corner, while the library's
	 * BadgeView insets it by 5dp by default.
	 */
	private FrameLayout.LayoutParams badgeLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		return lp;
	}

	private void applyBackground() {
		float r = dip(8);
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[] {r, r, r, r, r, r, r, r}, null, null));
		drawable.getPaint().setColor(badgeColor);
		setBackground(drawable);
	}

	private int dip(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
