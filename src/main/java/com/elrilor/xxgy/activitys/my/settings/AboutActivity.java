/*
 * About screen that shows the app name with its version, plus links to the guide pages, the
 * protocol page and the about page. Both web pages open in AboutHtmlActivity with TITLE and URL
 * extras. Their URLs come from Global.SystemConfigs. The guide opens GuideActivity with TO_HOME
 * set to false.
 */
package com.elrilor.xxgy.activitys.my.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.guide.GuideActivity;
import com.elrilor.xxgy.controls.MySection;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.SysFuns;

/**
 * 关于界面
 */
public class AboutActivity extends AbstractAsyncActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_my_settings_about);
		
		// 顶部操作条
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		
		// 版本号
		TextView tvVersion = (TextView) findViewById(R.id.about_version);
		// If the version lookup throws, the error is printed and the label keeps the text from the
		// layout.
		try {
			// about_section_version is a format string filled with the app name and then the
			// version name, in that order.
			tvVersion.setText(this.getResources().getString(R.string.about_section_version, this.getResources().getString(R.string.app_name),SysFuns.getVersionName(getApplicationContext())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 引导页
		MySection sectionImpression = (MySection) findViewById(R.id.sectionImpression);
		sectionImpression.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("TO_HOME", false);
				intent.setClass(AboutActivity.this, GuideActivity.class);
				AboutActivity.this.startActivity(intent);
			}
		});
		
		// 协议
		MySection sectionProtocol = (MySection) findViewById(R.id.sectionProtocol);
		sectionProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("TITLE", "协议");
				intent.putExtra("URL", Global.SystemConfigs.APP_PROTOCOL_URL);
				intent.setClass(AboutActivity.this, AboutHtmlActivity.class);
				AboutActivity.this.startActivity(intent);
			}
		});
		
		// 关于
		MySection sectionAboutPage = (MySection) findViewById(R.id.sectionAboutPage);
		sectionAboutPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The title of this page is the app name from resources, while the protocol page
				// uses a fixed title.
				intent.putExtra("TITLE", AboutActivity.this.getResources().getString(R.string.app_name));
				intent.putExtra("URL", Global.SystemConfigs.APP_ABOUT_URL);
				intent.setClass(AboutActivity.this, AboutHtmlActivity.class);
				AboutActivity.this.startActivity(intent);
			}
		});
		
	}

}
