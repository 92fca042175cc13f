package com.elrilor.xxgy.general.push;

import com.elrilor.xxgy.business.async.general.MyPushSignSaveTask;

/**
 * 个推用设备保存工具类
 * */
public class GTSavePushDevice {

	/**
	 * 设备类型
	 * */
	private final static String _dt = "2";
	/**
	 * 会话ID
	 * */
	private static String _sid = "";
	/**
	 * 城市编号
	 * */
	private static String _city = "";
	/**
	 * 设备ID
	 * */
	private static String _cid = "";

	/**
	 * 保存设备标记到服务器
	 * @param sid 会话ID
	 * @param city 城市编号
	 * @param cid 设备ID
	 * */
	public static void SavePushSign(String sid , String city , String cid) {
		_sid = sid;
		_city = city;
		_cid = cid;
		doSave();
	}

	private static void doSave() {
		// "".equals goes first so a null city or cid gets past it; only the SID is checked for
		// null too.
		if(!"".equals(_city) && !"".equals(_cid) && !"".equals(_sid) && _sid != null) {
			// Each call starts a new task; repeated calls with the same values save again.
			new MyPushSignSaveTask(_sid, _city, _cid , _dt , null , null).execute();
		}
	}
}
