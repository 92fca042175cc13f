/*
 * Message settings screen with two switches, for order push messages and activity push messages,
 * each set from UserCache.Settings. A toggle sends key "pom" or "pam" with the new status through
 * CommonFunctions.UpdateSettingStauts. The cached value changes only when that server call
 * succeeds, so reopening this screen after a failure shows the old state.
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
 * 消息设置界面
 */
public class MessageSettingActivity extends AbstractAsyncActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_my_settings_message);
		
		// 顶部操作条
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				MessageSettingActivity.this.finish();
			}
		});
		
		MySlideSwitchSection sectionPushOrderMsg = (MySlideSwitchSection) findViewById(R.id.sectionPushOrderMsg);
		// Setting the status before attaching the listener keeps the initial load from sending an
		// update.
		sectionPushOrderMsg.SlideSwitch.setStatus(UserCache.Settings.getPushOrderMsg());
		sectionPushOrderMsg.SlideSwitch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(SlideSwitch slideSwitch, int status) {
				CommonFunctions.UpdateSettingStauts(MessageSettingActivity.this,"pom",status);
			}
		});
		
		MySlideSwitchSection sectionPushActivityMsg = (MySlideSwitchSection) findViewById(R.id.sectionPushActivityMsg);
		// Same order as above: status first, then the listener, so only user toggles reach the
		// server.
		sectionPushActivityMsg.SlideSwitch.setStatus(UserCache.Settings.getPushActivityMsg());
		sectionPushActivityMsg.SlideSwitch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(SlideSwitch slideSwitch, int status) {
				CommonFunctions.UpdateSettingStauts(MessageSettingActivity.this,"pam",status);
			}
		});
	}
}
