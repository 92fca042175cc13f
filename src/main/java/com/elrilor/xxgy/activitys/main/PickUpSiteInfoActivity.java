/*
 * Shows the detail web page of one pick-up site, with the site name as title, a button that
 * selects the site and one that offers to phone it. The page URL comes from the Intent and is
 * passed through BusinessFunction.getParamedHtmlUrl. Links over http or https that stay on that
 * page's host load in the WebView; any other link is handed to the system as ACTION_VIEW.
 */
package com.elrilor.xxgy.activitys.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.guide.GuideFunctions;
import com.elrilor.xxgy.activitys.html.HtmlBridge;
import com.elrilor.xxgy.controls.MyTelphoneCall;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.ws.BusinessFunction;

public class PickUpSiteInfoActivity extends AbstractAsyncActivity {
	
	private WebView webView;
	private AbstractNavLMR nav;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_pickupsiteinfo_html);
		
		final String url = getIntent().getStringExtra("URL");
		final String AreaCode = getIntent().getStringExtra("AREA_CODE");
		final String AreaName = getIntent().getStringExtra("AREA_NAME");
		final boolean AreaHasPickUpSite = getIntent().getBooleanExtra(
				"AREA_HPUA", false);
		final String OpenFrom = getIntent().getStringExtra("OPEN_FROM");
		final String SiteId = getIntent().getStringExtra("SITE_ID");
		final String SiteName = getIntent().getStringExtra("SITE_NAME");
		final String Tel = getIntent().getStringExtra("TEL");

		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		nav.setMiddleText(SiteName);

		String fullUrl = BusinessFunction.getParamedHtmlUrl(url);
		// When fullUrl is null there is no host, so every link goes out to other apps.
		final String pageHost = fullUrl == null ? null : Uri.parse(fullUrl).getHost();

		webView = (WebView) this.findViewById(R.id.web_view);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri target = Uri.parse(url);
				String scheme = target.getScheme();
				if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
						&& pageHost != null && pageHost.equalsIgnoreCase(target.getHost())) {
					view.loadUrl(url);
					return true;
				}
				try {
					PickUpSiteInfoActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, target));
				} catch (ActivityNotFoundException e) {
					//没有可打开该链接的应用
				}
				return true;
			}

		});

		// clearCache(true) also drops disk-cached files so the page is fetched again; the bridge
		// is added before loadUrl so the page's scripts can reach it as AndroidSignIn on this
		// first load.
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new HtmlBridge(this, this, webView),
				"AndroidSignIn");
		webView.loadUrl(fullUrl);
		
		Button BtnEnter=(Button)this.findViewById(R.id.BtnEnter);
		BtnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideFunctions.SelectePickUpTypeOK(PickUpSiteInfoActivity.this, AreaCode, AreaName, AreaHasPickUpSite,
						"2", SiteId, SiteName, "", OpenFrom);
			}
		});
		
		Button BtnContract = (Button)this.findViewById(R.id.BtnContract);
		BtnContract.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyTelphoneCall call = new MyTelphoneCall(SiteName,Tel,PickUpSiteInfoActivity.this,new MyTelphoneCall.TelCallBack() {
					
					@Override
					public void callServicePhone() {
						// ACTION_CALL dials at once without showing the dialer and needs the
						// CALL_PHONE permission; without it startActivity throws
						// SecurityException.
						Intent phoneIntent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + Tel));
		                startActivity(phoneIntent);
					}
				});

				call.show(v);
			}
		});
		
	}
	
}
