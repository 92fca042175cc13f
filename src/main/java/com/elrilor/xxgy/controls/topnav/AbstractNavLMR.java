/*
 * Base top navigation bar: a RelativeLayout holding a fixed-width left region, a horizontally
 * centered middle region, a right region and a 1-pixel bottom split line that starts hidden.
 * Subclasses fill the regions with child views that the setters later find by the TAG_* tags. Most
 * setters do nothing when a region has no child with the tag. Click handlers fixed in the
 * constructor forward to listener fields, so listeners can be set or cleared at any time. The
 * right region gets no params from this class. Each subclass may pick one of the three prepared
 * right-side param sets, all aligned to the parent's right.
 */
package com.elrilor.xxgy.controls.topnav;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.controls.CircleImageView;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.utils.SizeUtil;

public abstract class AbstractNavLMR extends RelativeLayout {
	public static final String TAG_IMG = "TAG_IMG";
	public static final String TAG_TEXT = "TAG_TEXT";
	public static final String TAG_POINT = "TAG_POINT";
	public static final String TAG_MSG = "TAG_MSG";
	public static final int IMG_ID = -1001;
	public static final int TEXT_ID = -1002;
	public static final int POINT_ID = -1003;
	public static final int MSG_ID = -1004;

	public static interface OnNavClickListener {
		void onClick(View v);
	}

	protected RelativeLayout layoutLeft = null;
	protected RelativeLayout layoutMiddle = null;
	protected RelativeLayout layoutRight = null;
	protected View splitLine = null;
	protected RelativeLayout.LayoutParams RightLayoutParamsFixWidth = null;
	protected RelativeLayout.LayoutParams RightLayoutParamsFixLargeWidth = null;
	protected RelativeLayout.LayoutParams RightLayoutParamsWrapWidth = null;

	/**
	 * Field initializers run after the RelativeLayout super constructor, so getResources() is
	 * available here. Subclasses use these as right padding for wrap-width text buttons.
	 */
	protected final int navRightPadding = (int) getResources().getDimension(
			R.dimen.top_nav_btn_right_distance);
	protected final int navRightLargePadding = (int) getResources()
			.getDimension(R.dimen.top_nav_btn_right_distance_large);

	private OnNavClickListener leftClickListener = null;
	private OnNavClickListener middleClickListener = null;
	private OnNavClickListener rightClickListener = null;

	protected int btnWidth = 0;
	protected int btnHeight = 0;
	protected float titleTextSize = 0f;
	protected int textColor = 0;

	public AbstractNavLMR(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Assigned first because SetTranslucentTop, called a few lines below, reads this field for
		// the dip conversion.
		this.context = context;
		btnWidth = (int) getResources().getDimension(R.dimen.top_nav_btn_width);
		btnHeight = (int) getResources()
				.getDimension(R.dimen.top_nav_btn_height);
		titleTextSize = getResources().getDimension(
				R.dimen.top_nav_title_fontsize);
		textColor = getResources().getColor(R.color.font_color_white);

		this.setBackgroundResource(R.color.top_nav_color);

		// On API 19 and above, the bar reserves 20 dip of top padding. The regions' MATCH_PARENT
		// height then fills only the space below it.
		if (Build.VERSION.SDK_INT >= 19) {
			SetTranslucentTop();
		}

		this.layoutLeft = new RelativeLayout(context);
		LayoutParams leftParams = new LayoutParams(
				(int) getResources().getDimension(
						R.dimen.top_nav_left_right_layout_width),
				LayoutParams.MATCH_PARENT);
		// The left region has a fixed dimension width and is pinned to the parent's left edge. The
		// middle region wraps its content and is centered across the whole bar.
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.layoutLeft.setLayoutParams(leftParams);
		this.addView(this.layoutLeft);

		this.layoutMiddle = new RelativeLayout(context);
		LayoutParams middleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		middleParams.addRule(CENTER_HORIZONTAL);
		this.layoutMiddle.setGravity(Gravity.CENTER);
		this.layoutMiddle.setLayoutParams(middleParams);
		this.addView(this.layoutMiddle);

		// Three prepared param sets for the right region: wrap width, fixed width and large fixed
		// width. Each is pinned to the right edge below, and subclasses assign one of them to
		// layoutRight.
		RightLayoutParamsWrapWidth = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		RightLayoutParamsFixWidth = new LayoutParams((int) getResources()
				.getDimension(R.dimen.top_nav_left_right_layout_width),
				LayoutParams.MATCH_PARENT);
		RightLayoutParamsFixLargeWidth = new LayoutParams((int) getResources()
				.getDimension(R.dimen.top_nav_left_right_layout_width_large),
				LayoutParams.MATCH_PARENT);

		RightLayoutParamsWrapWidth.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RightLayoutParamsFixWidth.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RightLayoutParamsFixLargeWidth
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// Added with the default params that addView supplies until a subclass assigns one of the
		// prepared sets.
		this.layoutRight = new RelativeLayout(context);
		this.addView(this.layoutRight);

		// The handlers read the listener field at click time. Setting a listener later takes
		// effect at once, and a null listener makes the click do nothing.
		this.layoutLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftClickListener != null) {
					leftClickListener.onClick(v);
				}
			}
		});
		this.layoutMiddle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (middleClickListener != null) {
					middleClickListener.onClick(v);
				}
			}
		});
		this.layoutRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightClickListener != null) {
					rightClickListener.onClick(v);
				}
			}
		});

		// Added after the regions, so it draws over them along the bottom edge.
		this.splitLine = buildSplitLine();
		this.addView(this.splitLine);

		this.setLeftTextColor(textColor);
		this.setMiddleTextColor(textColor);
		this.setRightTextColor(textColor);

		this.SetSplitLineVisibility(View.GONE);
	}

	/**
	 * This constructor and the one below only call super and create no regions. The region and
	 * split-line fields stay null, so the setters here need the two-argument constructor.
	 */
	public AbstractNavLMR(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbstractNavLMR(Context context) {
		super(context);
	}

	public void SetBackground(int resid) {
		this.setBackgroundResource(resid);
	}

	private Context context;

	/**
	 * 设置透明状态栏
	 */
	public void SetTranslucentTop() {
		this.setPadding(0, SizeUtil.dip2px(context, 20.0F), 0, 0);
	}

	public void SetSplitLineVisibility(int VISIBLE) {
		this.splitLine.setVisibility(VISIBLE);
	}

	/**
	 * Each call adds another full-size ImageView as the last child, scaled with FIT_START. Earlier
	 * images are never removed.
	 */
	public void SetBackgroundImage(int resId) {
		ImageView backImage = new ImageView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backImage.setLayoutParams(params);
		backImage.setImageResource(resId);
		backImage.setScaleType(ImageView.ScaleType.FIT_START);
		this.addView(backImage);
	}

	private View buildSplitLine() {
		View splitLine = new View(getContext());
		// The height is one raw pixel on every screen density.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		splitLine.setLayoutParams(params);
		splitLine.setBackgroundResource(R.color.split_line_color_darkgray);
		return splitLine;
	}

	public void setOnLeftClickListener(OnNavClickListener listener) {
		this.leftClickListener = listener;
	}

	public void setOnMiddleClickListener(OnNavClickListener listener) {
		this.middleClickListener = listener;
	}

	public void setOnRightClickListener(OnNavClickListener listener) {
		this.rightClickListener = listener;
	}

	public void setLeftImgResId(int resId) {
		// Each setter looks up its tagged child inside one region only, so a tag in another region
		// is never touched. If the subclass built no such child, the call has no effect.
		ImageView img = (ImageView) layoutLeft.findViewWithTag(TAG_IMG);
		if (img != null) {
			img.setBackgroundResource(resId);
		}
	}

	public void setLeftCirleImgFromUrl(String url) {
		CircleImageView img = (CircleImageView) layoutLeft.findViewWithTag(TAG_IMG);
		if (img != null) {
			// Universal Image Loader fetches the URL and shows the image with the shared
			// Global.UIL options and first-display listener.
			ImageLoader.getInstance().displayImage(url, img,
					Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
		}
	}
	
	public void setLeftCirleImgFromResource(int resId) {
		CircleImageView img = (CircleImageView) layoutLeft.findViewWithTag(TAG_IMG);
		if (img != null) {
			img.setBackgroundResource(resId);
		}
	}

	public void setLeftText(String text) {
		TextView tv = (TextView) layoutLeft.findViewWithTag(TAG_TEXT);
		if (tv != null) {
			tv.setText(text);
		}
	}

	public void setLeftTextColor(int color) {
		TextView tv = (TextView) layoutLeft.findViewWithTag(TAG_TEXT);
		if (tv != null) {
			tv.setTextColor(color);
		}
	}

	/**
	 * Both tagged children must exist in the left region, because neither lookup here is checked
	 * before it is used.
	 */
	public void setLeftImgOrText(boolean isText) {

		ImageView img = (ImageView) layoutLeft.findViewWithTag(TAG_IMG);
		TextView tv = (TextView) layoutLeft.findViewWithTag(TAG_TEXT);

		if (isText) {
			img.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
		}

	}

	public void setMiddleImgResId(int resId) {
		ImageView img = (ImageView) layoutMiddle.findViewWithTag(TAG_IMG);
		if (img != null) {
			img.setBackgroundResource(resId);
		}
	}

	public void setMiddleText(String text) {
		TextView tv = (TextView) layoutMiddle.findViewWithTag(TAG_TEXT);
		if (tv != null) {
			tv.setText(text);
		}
	}

	public void setMiddleTextColor(int color) {
		TextView tv = (TextView) layoutMiddle.findViewWithTag(TAG_TEXT);
		if (tv != null) {
			tv.setTextColor(color);
		}
	}
	
	public void setRightVisiable(boolean visiable){
		if (visiable) {
			layoutRight.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the right region's space in the layout.
			layoutRight.setVisibility(View.INVISIBLE);
		}
	}

	public void setRightImgResId(int resId) {
		ImageView img = (ImageView) layoutRight.findViewWithTag(TAG_IMG);
		if (img != null) {
			img.setBackgroundResource(resId);
		}
	}

	public void setRightText(String text) {
		TextView tv = (TextView) layoutRight.findViewWithTag(TAG_TEXT);
		if (tv != null) {
			tv.setText(text);
		}
	}

	public void setRightTextColor(int color) {
		TextView tv = (TextView) layoutRight.findViewWithTag(TAG_TEXT);
		if (tv != null) {
			tv.setTextColor(color);
		}
	}

	public void setLeftBackground(int resId) {
		layoutLeft.setBackgroundResource(resId);
		ImageView img = (ImageView) layoutLeft.findViewWithTag(TAG_IMG);
		if (img != null) {
			// The image's selected state follows whether a real background id was given. Passing 0
			// or a negative id deselects it, and any positive id selects it.
			if(resId<=0)img.setSelected(false);
			else img.setSelected(true);
		}
	}

	/**
	 * 显示小红点
	 * 
	 * @param bolShow
	 */
	public void showLeftPoint(boolean bolShow) {
		TextView tvPoint = (TextView) layoutLeft.findViewWithTag(TAG_POINT);
		if (tvPoint != null) {
			// INVISIBLE keeps the dot's space, so nearby views don't shift when it toggles.
			tvPoint.setVisibility(bolShow ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void showRightPoint(boolean bolShow) {
		TextView tvPoint = (TextView) layoutRight.findViewWithTag(TAG_POINT);
		if (tvPoint != null) {
			tvPoint.setVisibility(bolShow ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 显示小红点带消息
	 * 
	 * @param num
	 */
	public void showLeftMsg(int num) {
		TextView tvMsg = (TextView) layoutLeft.findViewWithTag(TAG_MSG);
		if (tvMsg != null) {
			// The count text is always updated, but the badge shows only for counts above zero. A
			// count of 0 writes "0" and hides the badge.
			tvMsg.setText(num + "");
			tvMsg.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void showRightMsg(int num) {
		TextView tvMsg = (TextView) layoutRight.findViewWithTag(TAG_MSG);
		if (tvMsg != null) {
			tvMsg.setText(num + "");
			tvMsg.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

}
