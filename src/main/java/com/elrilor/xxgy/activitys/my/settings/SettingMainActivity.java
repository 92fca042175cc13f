/*
 * Settings home screen that routes to function settings, message settings, address management and
 * about, and also holds cache clearing and update check items. Navigation items start their
 * screens with plain intents, and address management also gets OPEN_FOR set to "mangea". The
 * update check uses the Umeng update agent. A listener registered in onCreate receives the result
 * of each forced check and shows the update dialog only for status 0.
 */
package com.elrilor.xxgy.activitys.my.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressManagerActivity;
import com.elrilor.xxgy.controls.MySection;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;

/**
 * 设置 首页
 */
public class SettingMainActivity extends AbstractAsyncActivity {
	// 功能配置
	private MySection sectionFunc = null;
	// 消息设置
	private MySection sectionMsg = null;
	// 地址管理
	private MySection 	sectionAddress = null;
	// 清除缓存
	private MySection 	sectionClearCache = null;
	// 版本更新
	private MySection 	sectionUpdate = null;
	// 关于
	private MySection 	sectionAbout = null;

	@Override
	@SuppressLint("ResourceAsColor")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_my_settings_main);
		
		// 顶部操作条
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				SettingMainActivity.this.finish();
			}
		});
		
		// 初始化控件
		sectionFunc = (MySection) this.findViewById(R.id.sectionFunc);
		sectionMsg = (MySection) this.findViewById(R.id.sectionMsg);
		sectionAddress = (MySection) this.findViewById(R.id.sectionAddress);
		sectionClearCache = (MySection) this.findViewById(R.id.sectionClearCache);
		sectionUpdate = (MySection) this.findViewById(R.id.sectionUpdate);
		sectionAbout = (MySection) this.findViewById(R.id.sectionAbout);
		
		// 功能配置
		sectionFunc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingMainActivity.this, FunctionSettingActivity.class);
				SettingMainActivity.this.startActivity(intent);
			}
		});
		
		// 消息设置
		sectionMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingMainActivity.this, MessageSettingActivity.class);
				SettingMainActivity.this.startActivity(intent);
			}
		});
		
		// 地址管理
		sectionAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("OPEN_FOR", "mangea");
				intent.setClass(SettingMainActivity.this, AddressManagerActivity.class);
				SettingMainActivity.this.startActivity(intent);
			}
		});
		
		// 清除缓存
		sectionClearCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyToast.show(SettingMainActivity.this.getApplicationContext(), "缓存清除成功！");
			}
		});
		
		
		// 更新
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					// The dialog is shown with the application context, not this activity.
					UmengUpdateAgent.showUpdateDialog(getApplicationContext(), updateInfo);
					break;
				default:
					break;
				}
			}
		});
		sectionUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click starts a new check, and its result goes to the listener registered
				// above.
				UmengUpdateAgent.forceUpdate(getApplicationContext());
			}
		});
		
		// 关于
		sectionAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingMainActivity.this, AboutActivity.class);
				SettingMainActivity.this.startActivity(intent);
			}
		});
		
	}

}
