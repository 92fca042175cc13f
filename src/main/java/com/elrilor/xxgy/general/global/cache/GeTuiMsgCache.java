/*
 * Keeps a static registry of push-message handlers keyed by name and passes a message type to each
 * of them; registering a name again replaces the earlier handler. The two count fields belong to
 * instances and are not touched by the methods here.
 */
package com.elrilor.xxgy.general.global.cache;

import com.elrilor.xxgy.general.IGeTuiMsgHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 个推消息的缓存
 * */
public class GeTuiMsgCache {

	private static Map<String , IGeTuiMsgHandler> GeTuiMsgObservers = new HashMap<String , IGeTuiMsgHandler>();

	/**
	 *  消息通知数字
	 */
	public int MsgCacheNoticeNum = 0;

	/**
	 *  晒单消息通知数字
	 */
	public int MsgCacheShowNum = 0;

	/**
	 * 添加监听个推消息的对象
	 * @param className 个推消息的监听接收对象名称
	 * @param observer 个推消息的的监听接收对象
	 * */
	public static void AddGeTuiMsgObserver(String className , IGeTuiMsgHandler observer) {
		GeTuiMsgObservers.put(className , observer);
	}

	/**
	 * 基于个推消息的对象监听执行更新
	 * @param type 个推消息类型
	 * */
	public static void NotifyObservers(String type) {
		List<String> removeKeys = new ArrayList<String>();
		Set<String> keys = GeTuiMsgObservers.keySet();
		Iterator<String> it = keys.iterator();
		String key = null;
		while(it.hasNext()){
			key = it.next();
			// An exception from one handler is caught and dropped, so the remaining handlers are
			// still called; HashMap order means the call order is not fixed.
			try {
				if(GeTuiMsgObservers.get(key) == null) {
					removeKeys.add(key);
				}else {
					GeTuiMsgObservers.get(key).onMessageUpdate(type);
				}
			}catch(Exception e) {
			}
		}
	}
}
