/*
 * Shows one web page under a titled top bar with pull-to-refresh, and passes an address picked in
 * another activity back to the page's JavaScript. newInstance stores the title and base URL in the
 * arguments. onCreateView builds the full URL through BusinessFunction, keeps same-host links
 * inside the WebView and registers HtmlBridge as AndroidSignIn. onActivityResult answers through a
 * JavaScript function whose name arrives in the result Intent.
 */
package com.elrilor.xxgy.activitys.mainFragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.html.HtmlBridge;
import com.elrilor.xxgy.controls.ProgressWebView;
import com.elrilor.xxgy.controls.PullToRefresh.PullToRefreshView;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.ws.BusinessFunction;

@SuppressLint("ValidFragment")
public class GroupFragment extends Fragment{

	private PullToRefreshView pullToRefresh;
	private ProgressWebView webView;
	private AbstractNavLMR nav;
	
	public GroupFragment(){
		super();
	}
	
	public static final GroupFragment newInstance(String title,String url) {
		GroupFragment f = new GroupFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		f.setArguments(bundle);
		return f;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = inflater.inflate(R.layout.layout_main_fragment_group,container, false);

		String title = getArguments().getString("title");
		// Computed once per view and captured by both the refresh listener and the link handler,
		// so a refresh always reloads this start page, not the page currently shown.
		final String fullUrl = BusinessFunction.getParamedGroupUrl(getArguments().getString("url"),"");
		
		nav = (AbstractNavLMR) view.findViewById(R.id.top_nav);
		nav.setMiddleText(title);
		
		pullToRefresh = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh);
		pullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webView.loadUrl(fullUrl);
				pullToRefresh.setRefreshing(false);
			}
		});
		
		webView = (ProgressWebView) view.findViewById(R.id.web_view);
		webView.setWebViewClient(new WebViewClient(){  
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				// Links whose host matches the start page's host, ignoring case, stay in this
				// WebView; any other link, including one with no host, goes to another app.
				if (host != null && host.equalsIgnoreCase(Uri.parse(fullUrl).getHost())) {
					view.loadUrl(url);
					return true;
				}
				try {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
                // Both branches return true, so the WebView never loads a URL by itself; an
                // external link no app can open is dropped.
                return true;
			}
		}); 
		
		webView.clearCache(true);
		
		WebSettings seting = webView.getSettings();
		seting.setJavaScriptEnabled(true);
 		// The host activity is cast to IProgressDialog, so this fragment must sit in an activity
 		// implementing it or the cast throws.
 		webView.addJavascriptInterface(new HtmlBridge(getActivity(), (IProgressDialog)getActivity(), webView), "AndroidSignIn");
		
		webView.loadUrl(fullUrl);

		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// result of the delivery address selection
		if(requestCode == 2000){
			if(resultCode == getActivity().RESULT_OK){
				DeliveryAddress SelectAddress = (DeliveryAddress) data.getSerializableExtra("ADDRESS");
				String callbackFunc = data.getStringExtra("callbackFunc");
				
				if(SelectAddress != null && callbackFunc != null && !"".equals(callbackFunc)){
 					JSONObject map = new JSONObject();
					map.put("acc", UserCache.LoginUser.getUserCode());
					map.put("ac", SelectAddress.AreaCode);
					map.put("an", SelectAddress.AreaName);
					map.put("aid", SelectAddress.AddressId);
					map.put("pes", SelectAddress.Name);
					map.put("pho", SelectAddress.Phone);
					map.put("addr", SelectAddress.Address);
					
					// The map is serialised twice: toJSONString on the JSON text wraps it as a
					// quoted string, so the callback gets one string argument, e.g.
					// cb("{\"acc\":...}"). Percent signs become \x25 so loadUrl does not read them
					// as URL escapes.
					webView.loadUrl("javascript: " + callbackFunc + "(" + JSONObject.toJSONString(map.toJSONString()).replace("%", "\\x25") + ")");
				}
			}
		}
	}
}
