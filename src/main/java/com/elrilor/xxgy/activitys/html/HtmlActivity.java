/*
 * Shows a web page in a ProgressWebView under a top bar. The title, URL and GPTID come from intent
 * extras, and BusinessFunction.getParamedGroupUrl builds the final address. Links on the same host
 * load inside the view and other links go to an external app. Page scripts reach HtmlBridge as
 * "AndroidSignIn". An address picked in an activity started with request code 2000 is handed back
 * to a script callback named in the result. The activity observes the shopping cart so the bar's
 * right text can show the cart total.
 */
package com.elrilor.xxgy.activitys.html;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.controls.ProgressWebView;
import com.elrilor.xxgy.controls.PullToRefresh.PullToRefreshView;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.ws.BusinessFunction;

public class HtmlActivity extends AbstractAsyncActivity implements IShoppingChartHandler{

	private ProgressWebView webView;
	private PullToRefreshView pullToRefresh;
	private AbstractNavLMR nav;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers under the class name so cart changes call onShoppingChartUpdate.
		ShoppingChartCache.AddShoppingChartObserver(getClass().getName(),this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_page_html);

		String title = getIntent().getStringExtra("TITLE");
		final String url = getIntent().getStringExtra("URL");
		boolean showShoppingchart = getIntent().getBooleanExtra("SSC", false);
		String gptid = getIntent().getStringExtra("GPTID");
		
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nav.setMiddleText(title);
		if(showShoppingchart){
			// Fills in the total now instead of waiting for the next cart change.
			onShoppingChartUpdate();
			nav.setRightVisiable(true);
			nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(HtmlActivity.this,ShoppingChartActivity.class);
					startActivity(intent);
				}
			});
		}else{
			nav.setRightVisiable(false);
			nav.setOnRightClickListener(null);
		}
		// Kept final so the WebViewClient and the refresh listener reuse the same address for
		// loading and for host comparison.
		final String fullUrl = BusinessFunction.getParamedGroupUrl(url,gptid);

		webView = (ProgressWebView) findViewById(R.id.web_view);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URIs with no host, such as "tel:" links, fail the null check and go to an
				// external app. Returning true means the WebView never follows a link by itself.
				// If no app can handle the link, the tap does nothing.
				String host = Uri.parse(url).getHost();
				if (host != null && host.equalsIgnoreCase(Uri.parse(fullUrl).getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;
			}
		});
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Scripts in the page call the bridge as window.AndroidSignIn.
		webView.addJavascriptInterface(new HtmlBridge(this,this,webView), "AndroidSignIn");
		webView.loadUrl(fullUrl);

		pullToRefresh = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		pullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clears the refresh indicator right after starting the reload, without waiting
				// for the page to finish loading.
				webView.loadUrl(fullUrl);
				pullToRefresh.setRefreshing(false);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result must carry a Serializable "ADDRESS" and a non-empty "callbackFunc", otherwise
		// nothing is sent to the page.
		if(resultCode==RESULT_OK && requestCode==2000){
			DeliveryAddress SelectAddress = (DeliveryAddress) data.getSerializableExtra("ADDRESS");
			String callbackFunc = data.getStringExtra("callbackFunc");
			if(SelectAddress!=null && callbackFunc!=null && !"".equals(callbackFunc)){
				JSONObject map = new JSONObject();
			    // Needs UserCache.LoginUser to be set.
			    map.put("acc", UserCache.LoginUser.getUserCode());
			    map.put("ac", SelectAddress.AreaCode);
			    map.put("an", SelectAddress.AreaName);
			    map.put("aid", SelectAddress.AddressId);
			    map.put("pes", SelectAddress.Name);
			    map.put("pho", SelectAddress.Phone);
			    map.put("addr", SelectAddress.Address);
			    // pass the JSON text as an escaped string literal so quotes in the data cannot break the script
			    webView.loadUrl("javascript: "+callbackFunc+"("+JSON.toJSONString(map.toJSONString()).replace("%", "\\x25")+")");
			}
		}
	}

	@Override
	public void onShoppingChartUpdate() {
		nav.setRightText(getResources()
				.getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));
	}
}
