/*
 * Generic web page screen. It loads the URL extra into a WebView and shows the TITLE extra in the
 * top bar, keeping the layout's title when TITLE is null or empty.
 */
package com.elrilor.xxgy.activitys.my.settings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;

public class AboutHtmlActivity  extends AbstractAsyncActivity{
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_activity_page_html);
		
		// 顶部操作条
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				AboutHtmlActivity.this.finish();
			}
		});
		
		// 标题
		String title = this.getIntent().getStringExtra("TITLE");
		if(title!=null && !"".equals(title)){
			nav.setMiddleText(title);
		}
		String url = this.getIntent().getStringExtra("URL");
		
		// 加载
		webView = (WebView) findViewById(R.id.web_view);
		// URL is loaded with no null check, so every caller needs to put a URL extra.
		webView.loadUrl(url);
	}
}
