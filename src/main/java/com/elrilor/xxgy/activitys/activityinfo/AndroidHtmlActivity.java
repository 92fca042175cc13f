/*
 * Loads a web page given in the Intent into a WebView with JavaScript enabled. It exposes an
 * AndroidHtmlBridge so the page can ask the app to open an activity record.
 */
package com.elrilor.xxgy.activitys.activityinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;

public class AndroidHtmlActivity extends AbstractAsyncActivity {
	private WebView webView = null;

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_page_html);

		AbstractNavLMR nav = (AbstractNavLMR) this.findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				AndroidHtmlActivity.this.finish();
			}
		});

		String activityName = this.getIntent().getStringExtra("acn");
		if (activityName != null && !"".equals(activityName)) {
			nav.setMiddleText(activityName);
		}

		// The Intent must carry extras, with the page URL under acu.
		String activityUrl = this.getIntent().getExtras().getString("acu");

		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page calls the bridge as window.android, and this activity serves as both its
		// Context and its progress dialog.
		webView.addJavascriptInterface(new AndroidHtmlBridge(this, this),
				"android");
		webView.loadUrl(activityUrl);

	}
}
