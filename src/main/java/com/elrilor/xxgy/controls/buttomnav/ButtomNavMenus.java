/*
 * Bottom navigation bar that inflates a layout holding four tab radio buttons and two badge text
 * views, resizes each tab's top icon to 28dp, and writes the current cart total into the cart
 * tab's label while it is built. Callers then highlight one tab with setMenuStateOn, refresh the
 * cart label with SetShoppingChartMoney, and show or hide badges with setMenuPoint. The
 * constructor casts its context to Activity, so the view must be inflated with an Activity
 * context.
 */
package com.elrilor.xxgy.controls.buttomnav;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.utils.SizeUtil;
import com.elrilor.xxgy.general.utils.TypeUtil;

public class ButtomNavMenus extends LinearLayout{
	private Activity activity = null;
	public static enum ButtomMenus{Fruit,Show,Group,Shoppingchart,My};
	
	public RadioButton RadioMenuFruit = null;
	public RadioButton RadioMenuGroup = null;
	public RadioButton RadioMenuShoppingchart = null;
	public RadioButton RadioMenuMy = null;
	
	private TextView MenuShowPoint = null;
	private TextView MenuGroupPoint = null;
	
	public ButtomNavMenus(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast needs an Activity context, because its layout inflater is used below; any other
		// context type throws ClassCastException here.
		activity = (Activity) context;
		
		// Inflated with no parent, so width and height params are set by hand to make the content
		// span the bar's full width.
		View view = activity.getLayoutInflater().inflate(R.layout.layout_buttom_nav_menu, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		this.addView(view);
		
		RadioMenuFruit = (RadioButton) view.findViewById(R.id.MenuFruit);
		RadioMenuGroup = (RadioButton) view.findViewById(R.id.MenuGroup);
		RadioMenuShoppingchart = (RadioButton) view.findViewById(R.id.MenuShoppingchart);
		RadioMenuMy = (RadioButton) view.findViewById(R.id.MenuMy);
		
		int MenuDrawableSize = SizeUtil.dip2px(context, 28f);
		// Every tab gets the same square icon size, whatever size its drawable has by itself.
		setTopCompoundDrawableSize(RadioMenuFruit, MenuDrawableSize, MenuDrawableSize);
		setTopCompoundDrawableSize(RadioMenuGroup, MenuDrawableSize, MenuDrawableSize);
		setTopCompoundDrawableSize(RadioMenuShoppingchart, MenuDrawableSize, MenuDrawableSize);
		setTopCompoundDrawableSize(RadioMenuMy, MenuDrawableSize, MenuDrawableSize);
		
		MenuShowPoint = (TextView) view.findViewById(R.id.MenuShowPoint);
		MenuGroupPoint = (TextView) view.findViewById(R.id.MenuGroupPoint);
		
		// Must run after RadioMenuShoppingchart has been found, since it writes that button's
		// text.
		SetShoppingChartMoney(ShoppingChartCache.GetAllMoney());
	}

	/***
	 * 切换菜单
	 * @param menu
	 */
	public void setMenuStateOn(ButtomMenus menu) {
		// All four tabs are cleared first so that exactly one ends up selected; this uses the
		// selected state, not the radio checked state.
		RadioMenuFruit.setSelected(false);
		RadioMenuGroup.setSelected(false);
		RadioMenuShoppingchart.setSelected(false);
		RadioMenuMy.setSelected(false);
		
		switch (menu) {
		case Group:
			RadioMenuGroup.setSelected(true);
			break;
		case Shoppingchart:
			RadioMenuShoppingchart.setSelected(true);
			break;
		case My:
			RadioMenuMy.setSelected(true);
			break;
		// Fruit and Show both land here; there is no Show tab button, so Show highlights the Fruit
		// tab.
		default:
			RadioMenuFruit.setSelected(true);
			break;
		}
	}
	
	public void SetShoppingChartMoney(double money){
		// The amount goes through TypeUtil.ToPrecision2 and fills the placeholder of the
		// buttom_nav_shoppingchart string resource.
		RadioMenuShoppingchart.setText(this.getResources().getString(R.string.buttom_nav_shoppingchart,TypeUtil.ToPrecision2(money)));
	}
	
	/***
	 * 设置提示点
	 * @param menu
	 * @param Num
	 */
	public void setMenuPoint(ButtomMenus menu,int Num){
		switch (menu) {
		case Show:
			// A count of zero or below hides the badge; a positive count shows it and sets its
			// text, for example 3 shows "3".
			if(Num<=0){
				MenuShowPoint.setVisibility(View.GONE);
			}else{
				MenuShowPoint.setVisibility(View.VISIBLE);
				MenuShowPoint.setText(new StringBuilder(String.valueOf(Num)).toString());
			}
			break;
		case Group:
			// The Group badge is only shown or hidden and never displays the count.
			if(Num<=0){
				MenuGroupPoint.setVisibility(View.GONE);
			}else{
				MenuGroupPoint.setVisibility(View.VISIBLE);
			}
			break;
		// Fruit, Shoppingchart and My have no badge, so calls for them do nothing.
		default:
			break;
		}
	}
	
	/**
	 * 设置顶部图标大小
	 * @param radio
	 * @param width
	 * @param height
	 */
	private void setTopCompoundDrawableSize(RadioButton radio,int width,int height){
		// The array is ordered left, top, right, bottom, so index 1 is the top icon; the layout
		// must give each button a top drawable.
		Drawable[] drawables = radio.getCompoundDrawables();
		drawables[1].setBounds(0, 0, width, height);
		// setCompoundDrawables keeps the bounds just set rather than resetting them to intrinsic
		// size.
		radio.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}
}
