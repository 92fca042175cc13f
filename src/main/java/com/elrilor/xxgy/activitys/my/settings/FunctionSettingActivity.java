/*
 * Function settings screen with one switch for open invoice, set from the cached value in
 * UserCache.Settings. Each toggle sends key "nrc" with the new status through
 * CommonFunctions.UpdateSettingStauts. The cache follows only after the server accepts the change.
 */
package com.elrilor.xxgy.activitys.my.settings;

import android.os.Bundle;
import android.view.View;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.MySlideSwitchSection;
import com.elrilor.xxgy.controls.SlideSwitch;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.global.cache.UserCache;

/**
 * 功能配置界面
 */
public class FunctionSettingActivity extends AbstractAsyncActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_my_settings_function);
		
		// 顶部操作条
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				FunctionSettingActivity.this.finish();
			}
		});
		
		MySlideSwitchSection sectionOpenInvoice = (MySlideSwitchSection) findViewById(R.id.sectionOpenInvoice);
		// The status is set before the listener is attached, so loading the cached value does not
		// send an update.
		sectionOpenInvoice.SlideSwitch.setStatus(UserCache.Settings.getOpenInvoice());
		sectionOpenInvoice.SlideSwitch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(SlideSwitch slideSwitch, int status) {
				CommonFunctions.UpdateSettingStauts(FunctionSettingActivity.this,"nrc",status);
			}
		});
	}

}
