/*
 * Lets the user choose between pick-up at a site and delivery, switching two fragments inside one
 * container with a pair of toggle buttons. onCreate copies the launching intent's coordinates and
 * area extras into one bundle that both fragments receive. It also sets the top bar to show the
 * area name and to open SelectCityActivity. The starting tab depends on Global.PickUpType: "2"
 * selects pick-up and any other value selects delivery. The back key, and the left nav button when
 * opened from MAINACTIVITY, return to MainFragmentActivity and finish.
 */
package com.elrilor.xxgy.activitys.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncFragmentActivity;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.Global;

public class SelectPickUpTypeActivity extends AbstractAsyncFragmentActivity {
	/**
	 * Holds the pick-up fragment instance; the field shares its name with the SelectPickUpFragment
	 * class.
	 */
	private Fragment SelectPickUpFragment;
	private Fragment SelectAddressFragment;
	private FragmentManager fmg = null;
	
	public SelectPickUpTypeActivity() {
		super();
		SelectPickUpFragment =  null;
		SelectAddressFragment = null;
	}

	@Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.layout_activity_main_pickuptype);
        // A missing LAT/LNG extra defaults to 0, which makes SelectPickUpFragment request a
        // location fix itself.
        double lat = getIntent().getDoubleExtra("LAT", 0);
		double lng = getIntent().getDoubleExtra("LNG", 0);
		final String AreaCode = getIntent().getStringExtra("AREA_CODE");
		final String AreaName = getIntent().getStringExtra("AREA_NAME");
		final boolean AreaHasPickUpSite = getIntent().getBooleanExtra("AREA_HPUA", false);
		final String OpenFrom = getIntent().getStringExtra("OPEN_FROM");
		
		
		// The same bundle is given to both fragments, so the two see identical area and coordinate
		// values.
		Bundle  bundle =  new  Bundle();
		   bundle.putDouble("LAT", lat);
		   bundle.putDouble("LNG", lng);
		   bundle.putString("AREA_CODE", AreaCode);
		   bundle.putString("AREA_NAME", AreaName);
		   bundle.putBoolean("AREA_HPUA", AreaHasPickUpSite);
		   bundle.putString("OPEN_FROM", OpenFrom);
		
		SelectPickUpFragment = new SelectPickUpFragment();
		SelectPickUpFragment.setArguments(bundle);
		SelectAddressFragment = new AddressListFragment();
		SelectAddressFragment.setArguments(bundle);
		
        AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.TopNav);
		nav.setRightText(AreaName);
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(SelectPickUpTypeActivity.this, SelectCityActivity.class);
				intent.putExtra("OPEN_FROM", OpenFrom);
				SelectPickUpTypeActivity.this.startActivity(intent);
				// The activity finishes after starting city selection, so it is not left
				// underneath it.
				SelectPickUpTypeActivity.this.finish();
			}
		});

		// Only when opened from MAINACTIVITY does the top bar get a back image and a left click
		// handler.
		if ("MAINACTIVITY".equals(OpenFrom)) {
			nav.setLeftImgResId(R.drawable.back);
			nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(SelectPickUpTypeActivity.this, MainFragmentActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
		
		fmg = getSupportFragmentManager();//获取Fragment管理者
		
		final Button BtnPickUpSelf = (Button) findViewById(R.id.BtnPickUpSelf);
		final Button BtnDelivery = (Button) findViewById(R.id.BtnDelivery);
		BtnPickUpSelf.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Selection state and text colours are swapped by hand so the two buttons always
				// show opposite states.
				BtnPickUpSelf.setSelected(true);
				BtnDelivery.setSelected(false);
				BtnPickUpSelf.setTextColor(getResources().getColor(R.color.color_white));
				BtnDelivery.setTextColor(getResources().getColor(R.color.main_color));
				DisplayFragment(SelectPickUpFragment);
			}
		});
       
		BtnDelivery.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				BtnPickUpSelf.setSelected(false);
				BtnDelivery.setSelected(true);
				BtnPickUpSelf.setTextColor(getResources().getColor(R.color.main_color));
				BtnDelivery.setTextColor(getResources().getColor(R.color.color_white));
				DisplayFragment(SelectAddressFragment);
			}
		});
		
		// performClick runs the button's listener, so the first DisplayFragment call, which adds
		// that fragment, happens here.
		if ("2".equals(Global.PickUpType)) {
			BtnPickUpSelf.performClick();
		}else {
			BtnDelivery.performClick();
		}
    }
    
	/**
	 * Fragments are added on first display and afterwards only hidden and shown. Switching tabs
	 * therefore keeps each fragment's loaded state instead of recreating it. The add tag is the
	 * fragment's class string.
	 */
	private void DisplayFragment(Fragment fragment)
	{
		FragmentTransaction ft = fmg.beginTransaction();
		if (SelectPickUpFragment != null && fragment != SelectPickUpFragment) {
		    ft.hide(SelectPickUpFragment);
		}
		if (SelectAddressFragment != null && fragment != SelectAddressFragment) {
		    ft.hide(SelectAddressFragment);
		}

		if(fragment.isAdded()){
		    ft.show(fragment);
		}else{
		    ft.add(R.id.FragmentLayout, fragment,fragment.getClass().toString());
		    if(fragment.isHidden()){
		    	ft.show(fragment);
		    }
		}
		ft.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			intent.setClass(this, MainFragmentActivity.class);
			startActivity(intent);
			finish();
		}
		// Super is never called, so the activity's default key handling is skipped for every key,
		// not just back.
		return false;
	}
}
