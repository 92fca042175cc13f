/*
 * Hosts a web page in a WebView with pull-to-refresh, using the URL built from the "URL" argument
 * for both the first load and reloads. Links on the starting host stay in the view and others go
 * to an outside app. A JavaScript bridge named "AndroidSignIn" exposes HtmlBridge to the page. An
 * address-picker result under request code 2000 is passed back to a page callback as a JSON
 * string.
 */
package com.elrilor.xxgy.activitys.mainFragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.html.HtmlBridge;
import com.elrilor.xxgy.controls.PullToRefresh.PullToRefreshView;
import com.elrilor.xxgy.controls.PullToRefresh.PullToRefreshView.OnRefreshListener;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.ws.BusinessFunction;

public class MainFragmentHtml extends Fragment {
	private WebView webView;
	private View contentView;
	private PullToRefreshView mPullToRefreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 加载布局
		contentView = inflater.inflate(R.layout.layout_main_fragment_html, container, false);

		String url = this.getArguments().getString("URL");
		final String fullUrl = BusinessFunction.getParamedHtmlUrl(url);
		// Host of the starting page; when it is null, every link stays inside the WebView.
		final String baseHost = fullUrl != null ? Uri.parse(fullUrl).getHost() : null;

		mPullToRefreshView = (PullToRefreshView) this.contentView.findViewById(R.id.RefreshView);
		mPullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				webView.loadUrl(fullUrl);
				// The indicator is cleared as soon as the reload starts, not when the page
				// finishes.
				mPullToRefreshView.setRefreshing(false);
			}
		});

		webView = (WebView) this.contentView.findViewById(R.id.web_view);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = url != null ? Uri.parse(url).getHost() : null;
				// Hosts are compared ignoring case. Returning true means the WebView never loads a
				// link by itself, and an outside link with no app to open it is dropped silently.
				if (baseHost == null || baseHost.equalsIgnoreCase(host)) {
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

		// 清除cache
		webView.clearCache(true);
		// 让网页的javascript可用
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new HtmlBridge(getActivity(), (IProgressDialog) getActivity(), webView),
				"AndroidSignIn");
		webView.loadUrl(fullUrl);

		return contentView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
			DeliveryAddress SelectAddress = (DeliveryAddress) data.getSerializableExtra("ADDRESS");
			String callbackFunc = data.getStringExtra("callbackFunc");
			// Needs both an address and a non-empty callback name; otherwise nothing is sent to
			// the page.
			if (SelectAddress != null && callbackFunc != null && !"".equals(callbackFunc)) {
				JSONObject map = new JSONObject();
				map.put("acc", UserCache.LoginUser.getUserCode());
				map.put("ac", SelectAddress.AreaCode);
				map.put("an", SelectAddress.AreaName);
				map.put("aid", SelectAddress.AddressId);
				map.put("pes", SelectAddress.Name);
				map.put("pho", SelectAddress.Phone);
				map.put("addr", SelectAddress.Address);

				// escape for the single-quoted JS string literal
				String jsonArg = map.toJSONString().replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
				// Backslashes are doubled before the quote escape so its added backslashes are not
				// doubled again. Percent signs are written as \x25 so decoding of the javascript:
				// URL cannot change the text.
				webView.loadUrl("javascript: " + callbackFunc + "('" + jsonArg + "')");
			}
		}
	}
}
