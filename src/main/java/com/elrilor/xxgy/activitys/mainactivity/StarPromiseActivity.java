/*
 * Shows the star-promise page in a WebView and gives three actions. The top bar's right button,
 * "细则", opens HtmlActivity on the service-rule URL. The evaluate button opens the opinion screen.
 * The contact button shows a service-call popup that places a phone call when its callback fires.
 */
package com.elrilor.xxgy.activitys.mainactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.activitys.my.service.MyOpinionActivity;
import com.elrilor.xxgy.controls.MyServiceCall;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.BusinessFunction;

/**
 * 星级承诺
 */
public class StarPromiseActivity extends AbstractAsyncActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_star_promise);
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);

		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				StarPromiseActivity.this.finish();
			}
		});
		nav.setMiddleText(getIntent().getStringExtra("TITLE"));
		nav.setRightText("细则");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// HtmlActivity gets its title and address through the "TITLE" and "URL" extras.
				intent.putExtra("TITLE", "客服细则");
				intent.putExtra("URL", Global.SystemConfigs.APP_SERVICE_RULE);
				intent.setClass(StarPromiseActivity.this, HtmlActivity.class);
				startActivity(intent);
			}
		});
		
		/**加载页面HTML*/
		String url = Global.SystemConfigs.APP_SERVICEMAIN_RULE;
		// The configured URL is passed through BusinessFunction.getParamedHtmlUrl before loading,
		// so the page loads the rewritten address and not the raw config value.
		url = BusinessFunction.getParamedHtmlUrl(url);
		WebView webView = (WebView)findViewById(R.id.web_view);
		webView.loadUrl(url);
		
		Button btnEvaluate = (Button)findViewById(R.id.btnEvaluate);
		btnEvaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(StarPromiseActivity.this, MyOpinionActivity.class);
				startActivity(intent);
			}
		});
		
		Button btnContract = (Button)findViewById(R.id.btnContract);
		btnContract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is built with the application context and shown anchored to the tapped
				// button. Nothing is dialed until the popup calls callServicePhone.
				new MyServiceCall(getApplicationContext(), new MyServiceCall.ServiceCallBack() {
					@Override
					public void callServicePhone() {
						// "android.intent.action.CALL" places the call directly without opening
						// the dialer first, which Android allows only to apps holding the
						// CALL_PHONE permission.
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:4000000000"));
						startActivity(intent);
					}
				}).show(v);
			}
		});
	}
}
