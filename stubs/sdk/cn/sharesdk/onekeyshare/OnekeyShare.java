// Stand-in for ShareSDK (Mob), written for this project: only the members the app calls.
// show() shares at once to the first platform not hidden and reports onComplete (action
// Platform.ACTION_SHARE) to the callback on the main Looper.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class OnekeyShare {
	private static final String[] PLATFORMS = {"Wechat", "WechatMoments", SinaWeibo.NAME};

	private final List<String> hidden = new ArrayList<String>();
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		String name = SinaWeibo.NAME;
		for (String p : PLATFORMS) {
			if (!hidden.contains(p)) {
				name = p;
				break;
			}
		}
		final Platform platform = new Platform(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}
}
