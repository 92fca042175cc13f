/*
 * Shows a small text tooltip popup above a given anchor view. The popup is first shown near the
 * anchor, then moved in a pre-draw listener on its own text view. Once the text view has been
 * measured, that listener can centre the popup horizontally over the anchor and put its bottom
 * edge at the anchor's top edge.
 */
package com.elrilor.xxgy.general;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.general.utils.SizeUtil;

public class CommonActions {

	public static void showPopUp(Context context,final View v,String desc) {
		
		final TextView tv=new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setBackgroundResource(R.drawable.popup);
		tv.setPadding(SizeUtil.dip2px(context, 10), SizeUtil.dip2px(context, 3), SizeUtil.dip2px(context, 10), SizeUtil.dip2px(context, 16));
		tv.setText(desc);
		tv.setTextColor(Color.BLACK);
		final PopupWindow popupWindow =new PopupWindow(tv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a non-null background drawable before outside touches can dismiss it
		// on many Android versions, so an empty BitmapDrawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// getHeight() here returns the WRAP_CONTENT value (-2) given to the constructor, not a
		// measured size, so this first position is only rough; the pre-draw listener below sets
		// the final spot.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-popupWindow.getHeight());
		ViewTreeObserver vto=tv.getViewTreeObserver(); 
		// The listener runs before each draw of the text view, after measuring, so
		// getMeasuredWidth/Height return real sizes; returning true lets the draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
			
			@Override 
			public boolean onPreDraw() { 
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				popupWindow.dismiss();
				// Centres over the anchor, e.g. anchor at x=100 with width 60 and a tooltip 80
				// wide gives x = 100 - 40 + 30 = 90; y is the anchor top minus the tooltip height,
				// so the popup sits right above it.
				popupWindow.showAtLocation(v,Gravity.NO_GRAVITY,location[0]-tv.getMeasuredWidth()/2+v.getMeasuredWidth()/2,location[1]-tv.getMeasuredHeight());
				return true; 
			} 
		}); 
	}
	
}
