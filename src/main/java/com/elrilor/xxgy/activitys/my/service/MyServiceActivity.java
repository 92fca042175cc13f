/*
 * Service menu that links to a Sina Weibo follow, the feedback screen, a customer service call and
 * two policy web pages. Follow results come back through a ShareSDK PlatformActionListener. It
 * posts a message code to a static Handler, which shows toasts with Global.ApplicationContext.
 * Only callbacks whose action is 6 post anything. Error (code 1) and completion (code 2) both show
 * the same success toast, and cancel (code 3) shows a cancelled toast.
 */
package com.elrilor.xxgy.activitys.my.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.my.settings.AboutHtmlActivity;
import com.elrilor.xxgy.controls.MySection;
import com.elrilor.xxgy.controls.MyServiceCall;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.ShareEnum;

import java.util.HashMap;

public class MyServiceActivity extends AbstractAsyncActivity{
	// 微博关注消息处理
	static Handler handler = new Handler() {
		// Runs on the looper that was current when the class was initialised. Codes other than 1,
		// 2 and 3 are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					MyToast.show(Global.ApplicationContext, "关注成功!");
				}
					break;
				case 2: {
					MyToast.show(Global.ApplicationContext, "关注成功!");
				}
					break;
				case 3: {
					MyToast.show(Global.ApplicationContext, "您已取消关注");
				}
					break;
				default:
					break;
			}
		}
	};
	// 微博关注
	private MySection sectionWeibo = null;
	// 咨询反馈
	private MySection sectionOpinion = null;
	// 致电客服
	private MySection sectionCall = null;
	// 退换货政策
	private MySection sectionReturn = null;
	// 配送政策
	private MySection sectionDelivery = null;
	// 微博对象
	Platform weibo = null;
	// 微博关注监听器
	private PlatformActionListener listener = new PlatformActionListener() {
		// Each callback ignores every action except 6 and posts a new message, so the toast is
		// shown on the handler's thread rather than the thread the platform calls back on.
		public void onCancel(Platform plat, int action) {
			// 取消
			if (action == 6) {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			// 完成
			if (action == 6) {
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
		public void onError(Platform plat, int action, Throwable t) {
			// 出错
			if (action == 6) {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_my_service_main);
		// 微博
		weibo = ShareSDK.getPlatform(this.getApplicationContext(),SinaWeibo.NAME);
		// 顶部操作条
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				MyServiceActivity.this.finish();
			}
		});
		
		// 加关注
		sectionWeibo = (MySection) findViewById(R.id.sectionWeibo);
		// The listener is attached before the click handler below can call followFriend, so every
		// follow result is reported.
		weibo.setPlatformActionListener(listener);
		sectionWeibo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				weibo.followFriend(ShareEnum.SINA_WEIBO_ACCOUNT);
			}
		});
		
		// 咨询反馈
		sectionOpinion = (MySection) findViewById(R.id.sectionOpinion);
		sectionOpinion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyServiceActivity.this, MyOpinionActivity.class);
				MyServiceActivity.this.startActivity(intent);
			}
		});
		
		// 客服电话
		sectionCall = (MySection) findViewById(R.id.sectionCall);
		// The shown number is set here, apart from the dialed number in the call intent below, so
		// a change must be made in both places.
		sectionCall.setTv1("4000-123-456");
		sectionCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view is given to MyServiceCall, and the phone call starts only when
				// its callback fires. ACTION_CALL dials directly and needs the CALL_PHONE
				// permission.
				MyServiceCall serviceCall = new MyServiceCall(getApplicationContext(),new MyServiceCall.ServiceCallBack() {
					@Override
					public void callServicePhone() {
						Intent PhoneIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000123456"));
						startActivity(PhoneIntent);
					}
				}); 
				serviceCall.show(v);
			}
		});
		
		// 退换货
		sectionReturn = (MySection) findViewById(R.id.sectionReturn);
		// AboutHtmlActivity reads the TITLE and URL extras, and the URL comes from
		// Global.SystemConfigs.
		sectionReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("TITLE", "退换货说明");
				intent.putExtra("URL", Global.SystemConfigs.APP_RETURN_RULE);
				intent.setClass(MyServiceActivity.this, AboutHtmlActivity.class);
				MyServiceActivity.this.startActivity(intent);
			}
		});
		
		// 送货
		sectionDelivery = (MySection) findViewById(R.id.sectionDelivery);
		sectionDelivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("TITLE", "配送说明");
				intent.putExtra("URL", Global.SystemConfigs.APP_DISPATCHING_RULE);
				intent.setClass(MyServiceActivity.this, AboutHtmlActivity.class);
				MyServiceActivity.this.startActivity(intent);
			}
		});
	}
}
