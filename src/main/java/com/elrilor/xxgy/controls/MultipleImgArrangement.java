/*
 * Horizontal strip of images loaded by URL, each optionally tappable to show a description bubble
 * above it. addImg creates and loads an image; tapping it looks up the description in
 * GoodsCache.GoodsFlags by fid and, on a miss, fetches it with GetFlagDescTask and caches it
 * before showing. showPopUp then places a small text bubble centred over the tapped image.
 */
package com.elrilor.xxgy.controls;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.goods.GetFlagDescTask;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.GoodsCache;
import com.elrilor.xxgy.general.utils.SizeUtil;

//多张图片横排
public class MultipleImgArrangement extends LinearLayout
{
	/**
	 * Read by addImg as each image is added, so it must be set before adding; changing it later
	 * does not affect images already in the strip.
	 */
	private boolean bolShowDesc = false;

	public MultipleImgArrangement(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setBolShowDesc(boolean bolShowDesc)
	{
		this.bolShowDesc = bolShowDesc;
	}

	public void addImg(String imgUrl, final String fid, final IProgressDialog dialog)
	{
		ImageView img = new ImageView(getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// A 3dp right margin separates neighbouring images; each image fills the strip's height
		// and takes the width its aspect ratio gives.
		params.setMargins(0, 0, SizeUtil.dip2px(getContext(), 3), 0);

		img.setLayoutParams(params);
		img.setAdjustViewBounds(true);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(imgUrl, img, Global.UIL.DefaultOptions, Global.UIL.AnimateFirstListener);
		img.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// The cache is filled only in OperatedSuccess, so a tap whose fetch did not
				// succeed leaves no entry and the next tap fetches again.
				if (GoodsCache.GoodsFlags.containsKey(fid))
				{
					showPopUp(v, GoodsCache.GoodsFlags.get(fid));
				}
				else
				{
					new GetFlagDescTask(fid, dialog, new AbstractAsyncCallBack<String>(getContext())
					{
						@Override
						public void OperatedSuccess(String obj)
						{
							GoodsCache.GoodsFlags.put(fid, obj);
							showPopUp(v, obj);
						}
					}).execute();
				}
			}
		});

		// Must come after setOnClickListener, which marks the view clickable; this line turns
		// clicks off again when descriptions are disabled.
		img.setClickable(bolShowDesc);

		addView(img);
	}

	public void clearImgs()
	{
		removeAllViewsInLayout();
	}

	private void showPopUp(final View v, final String desc)
	{
		final TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		tv.setBackgroundResource(R.drawable.popup);
		tv.setPadding(SizeUtil.dip2px(getContext(), 10), SizeUtil.dip2px(getContext(), 3), SizeUtil.dip2px(getContext(), 10), SizeUtil.dip2px(getContext(), 16));
		tv.setText(desc);
		tv.setTextColor(0xff000000);

		final PopupWindow popupWindow = new PopupWindow(tv, SizeUtil.dip2px(getContext(), 144), -2);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// First placement uses the tapped view's screen position; the pre-draw listener below
		// moves the bubble once the text has been measured.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());

		ViewTreeObserver vto = tv.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				popupWindow.dismiss();
				// Centres the bubble over the view with its bottom at the view's top: for a view
				// at x=100, 40 px wide, and a 144 px bubble, x = 100 - 72 + 20 = 48.
				popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - tv.getMeasuredWidth() / 2 + v.getMeasuredWidth() / 2, location[1]
					- tv.getMeasuredHeight());

				// Returning true lets the current draw pass go ahead.
				return true;
			}
		});
	}
}
