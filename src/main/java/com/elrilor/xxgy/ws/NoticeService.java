/*
 * Covers member notices: listing them, reading their read state and unread count, sending a
 * regular notice and clearing notices. Every method resolves a relative path with
 * BusinessFunction.getFullWSUrl and calls one method on a new DefaultServiceHandler. Reads use
 * QueryObjList or QueryMap, and writes use Execute. The handler's type argument varies between
 * Object and Void, but every method returns Map<String, Object>.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.NoticeJsonConverter;

import java.util.Map;

public class NoticeService {
	/**
	 * 获取消息列表的URL
	 */
	private static final String GET_NOTICE_LIST_URL = "Notice/GetNoticeList";
	/**
	 * 获取消息阅读状态的URL
	 */
	private static final String GET_NOTICE_READ_STATE = "member/GetMemberNoticeReadState";
	/**
	 * 清空消息
	 */
	private static final String CLEAN_NOTICE = "Notice/CleanNotice";
	/**
	 * 发送常规消息
	 */
	private static final String SEND_REGULAR_NOTICE = "Notice/SendRegularNotice";
	/**
	 * 获取未读消息总数
	 */
	private static final String GET_UNREAD_NOTICE_COUNT = "member/GetMemberUnReadNoticeCount";
	
	public static Map<String, Object> GetNoticeList(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// The list is the one notice call parsed into objects, through NoticeJsonConverter. The
		// read-state and count calls return whatever QueryMap builds.
		Map<String, Object> ret = handler.QueryObjList(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_NOTICE_LIST_URL)
				, paras, new NoticeJsonConverter());
		return ret;
	}
	
	public static Map<String, Object> GetNoticeReadState(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.QueryMap(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_NOTICE_READ_STATE)
				, paras);
		return ret;
	}
	
	/**
	 * Despite its name, this calls the unread-count path GET_UNREAD_NOTICE_COUNT, through QueryMap
	 * with no converter.
	 */
	public static Map<String, Object> GetSysNoticeCount(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Void> handler = new DefaultServiceHandler<Void>();
		Map<String, Object> ret = handler.QueryMap(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_UNREAD_NOTICE_COUNT)
				, paras);
		return ret;
	}
	
	public static Map<String, Object> SendRegularNotice(final Map<String, String> paras) throws Exception {
		// Sending and clearing both go through Execute with no converter, like the other write
		// calls in this package.
		DefaultServiceHandler<Void> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.Execute(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(SEND_REGULAR_NOTICE), paras);
		return ret;
	}
	
	public static Map<String, Object> CleanNotice(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Void> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.Execute(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(CLEAN_NOTICE), paras);
		return ret;
	}
}
