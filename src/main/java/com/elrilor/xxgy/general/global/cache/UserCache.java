/*
 * Keeps the session id, the logged-in user and the settings in static fields, and reads, writes or
 * deletes the stored login credentials through LoginCredentialsDBUtil. Each stored-credential call
 * opens its own database helper and closes it before returning. logout clears both the in-memory
 * state and the stored credentials.
 */
package com.elrilor.xxgy.general.global.cache;

import android.content.Context;

import com.elrilor.xxgy.db.LoginCredentialsDBUtil;
import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.entitys.User;
import com.elrilor.xxgy.entitys.UserSettings;

/**
 * 用户登录信息的本地缓存工具类
 * */
public class UserCache {

	/**
	 * 当前会话ID
	 * */
	public static String SID = null;

	/**
	 *  登录用户对象
	 */
	public static User LoginUser = null;

	public static UserSettings Settings = null;

	/**
	 * 是否已登录
	 * @return 是否登录
	 * */
	public static boolean IsLogin() {
		// A null or empty SID counts as logged out and any other value as logged in; the server is
		// not asked.
		return SID == null || "".equals(SID) ? false : true;
	}

	/**
	 * 获取保存在本地的用户登录凭证
	 * @param context Application Context对象，<code>Context</code>
	 * @return 用户登录凭证，<code>KV</code>
	 * */
	public static KV getLoginCredentials(Context context) {
		LoginCredentialsDBUtil dbUtil = new LoginCredentialsDBUtil(context);
		// open must come before the read and close after it; the credentials are held in a local
		// so they can be returned after closing.
		dbUtil.open();
		KV loginCredentials = dbUtil.getLoginCredentials();
		dbUtil.close();
		return loginCredentials;
	}

	/**
	 * 保存用户登录凭证到本地
	 * @param context Application Context对象，<code>Context</code>
	 * @param username 用户名，<code>String</code>
	 * @param pwd 登录密码，<code>String</code>
	 * */
	public static void saveLoginCredentials(Context context , String username , String pwd) {
		LoginCredentialsDBUtil dbUtil = new LoginCredentialsDBUtil(context);
		dbUtil.open();
		dbUtil.saveLoginCredentials(username, pwd);
		dbUtil.close();
	}

	/**
	 * 退出登录
	 * @param context Application Context对象，<code>Context</code>
	 * */
	public static void logout(Context context) {
		SID = null;
		LoginUser = null;
		Settings = null;
		LoginCredentialsDBUtil dbUtil = new LoginCredentialsDBUtil(context);
		dbUtil.open();
		dbUtil.deleteLoginCredentials();
		dbUtil.close();
	}
}
