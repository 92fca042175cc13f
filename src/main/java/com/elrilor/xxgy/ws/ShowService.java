/*
 * Static wrappers over the community endpoints plus one member-list endpoint. Every method
 * resolves its relative path with BusinessFunction.getFullWSUrl, creates a new handler for that
 * single call, and returns the handler's map unchanged. The handler method picked for each
 * endpoint decides how the reply becomes the returned map. Most endpoints use the generic
 * DefaultServiceHandler calls (Execute, QueryMapString, QueryMap, QueryString), the topic detail
 * uses QuerySingleObj with TopicJsonConverter, and replies that nest several lists go to
 * ShowServiceHandler.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.Topic;
import com.elrilor.xxgy.entitys.jsonconverter.TopicJsonConverter;

import java.util.Map;

/**
 * Declares only constants and static methods, and each call builds its own handler, so no handler
 * state carries between calls.
 */
public class ShowService {
	
	/**
	 * 接口名称：GetTopicList
	 */
	private static final String GET_TOPIC_LIST_URL = "Community/GetTopicList";
	
	/**
	 * 接口名称：GetMemberTopicList
	 */
	private static final String GET_MEMBER_TOPIC_LIST_URL = "Community/GetMemberZone";
	
	/**
	 * 接口名称：GetMemberTopicDetail
	 */
	private static final String GET_MEMBER_TOPIC_DETAIL_URL = "Community/GetTopicInfo";
	
	/**
	 * 接口名称：AddPrise
	 */
	private static final String ADD_TOPIC_PRISE_TASK_URL = "Community/AddPraise";
	
	/**
	 * 接口名称：RemovePrise
	 */
	private static final String REMOVE_TOPIC_PRISE_TASK_URL = "Community/RemovePraise";
	
	/**
	 * 接口名称：AddComment
	 */
	private static final String ADD_COMMENT_TASK_URL = "Community/AddComment";
	
	/**
	 * 接口名称：ReplyComment
	 */
	private static final String REPLY_COMMENT_TASK_URL = "Community/ReplyComment";
	
	/**
	 * 接口名称：GetTopicComment
	 */
	private static final String GET_COMMENT_TASK_URL = "Community/GetCommentList";
	
	/**
	 * 接口名称：DeleteTopic
	 */
	private static final String DELETE_TOPIC_TASK_URL = "Community/DeleteTopic";
	
	/**
	 * 接口名称：GetTagGoods
	 */
	private static final String GET_TAG_GOODS_TASK_URL = "Community/GetTagDetail";
	
	/**
	 * 接口名称：GetTopicNoticeNum
	 */
	private static final String GET_TOPIC_NOTICENUM_TASK_URL = "Community/GetNoticeCount";
	
	/**
	 * 接口名称：GetMyNewComment
	 */
	private static final String GET_MY_NEW_COMMENT_TASK_URL = "Community/GetNoticeList";
	
	/**
	 * 接口名称：AttentionAction
	 */
	private static final String ATTENTION_TASK_URL = "Community/Attention";
	
	/**
	 * 接口名称：GetMemberList
	 */
	private static final String GET_MEMBER_LIST_URL = "member/GetMemberList";
	
	/**
	 * 接口名称：GetAttentionList
	 */
	private static final String GET_ATTENTIION_LIST_URL = "Community/GetAttentionList";
	
	/**
	 * 接口名称：GetFansList
	 */
	private static final String GET_FANS_LIST_URL = "Community/GetFansList";
	
	/**
	 * 接口名称：GetMemberInfo
	 */
	private static final String GET_MEMBER_INFO_URL = "Community/GetMemberInfo";
	
	/**
	 * 接口名称：GetShowActivityList
	 */
	private static final String GET_SHOW_ACTIVITY_LIST_URL = "Community/GetActivityList";
	
	/**
	 * 接口名称：GetShowActivityInfo
	 */
	private static final String GET_SHOW_ACTIVITY_INFO_URL = "Community/GetActivityInfo";
	
	/**
	 * 接口名称：GetConfigInfo
	 */
	private static final String GET_CONFIG_INFO_URL = "Community/GetConfigInfo";
	
	/**
	 * 接口名称：GetAtTopicList
	 */
	private static final String GET_AT_TOPIC_LIST_URL = "Community/GetAtTopicList";
	
	/**
	 * 名称：找一件列表
	 */
	public static Map<String, Object> GetTopicList(Map<String, String> params) throws Exception {
		// GetTopicList decodes topic types, topics, lstp and ads into the TOPIC_TYPE, TOPIC, LSTP
		// and AD entries of the returned data map.
		ShowServiceHandler handler = new ShowServiceHandler();
		// The path is resolved again on every call; nothing is cached.
		String url = BusinessFunction.getFullWSUrl(GET_TOPIC_LIST_URL);
		Map<String, Object> returnVal = handler.GetTopicList(url, params);
		return returnVal;
	}
	
	/**
	 * 名称：会员话题List
	 */
	public static Map<String, Object> GetMemberTopicList(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler = new DefaultServiceHandler<String>();
		// The constant's name and its path differ: this resolves Community/GetMemberZone.
		String url = BusinessFunction.getFullWSUrl(GET_MEMBER_TOPIC_LIST_URL);
		Map<String, Object> returnVal = handler.QueryMapString(url, params);
		return returnVal;
	}
	
	/**
	 * 名称：找一件明细
	 */
	public static Map<String, Object> GetMemberTopicDetail(Map<String, String> params) throws Exception {
		DefaultServiceHandler<Topic> handler = new DefaultServiceHandler<Topic>();
		String url = BusinessFunction.getFullWSUrl(GET_MEMBER_TOPIC_DETAIL_URL);
		// This is the only call here that supplies a converter, the same TopicJsonConverter that
		// ShowServiceHandler uses for topic lists.
		Map<String, Object> returnValue = handler.QuerySingleObj(url, params, new TopicJsonConverter());
		return returnValue;
	}
	
	/**
	 * 名称：添加点赞
	 */
	public static Map<String, Object> AddPrise(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler  = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(ADD_TOPIC_PRISE_TASK_URL);
		// The praise add and remove calls, DeleteTopic and AttentionAction go through Execute,
		// while AddComment and ReplyComment go through QueryMapString instead.
		return handler.Execute(url, params);
	}
	
	/**
	 * 名称：取消点赞
	 */
	public static Map<String, Object> RemovePrise(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler  = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(REMOVE_TOPIC_PRISE_TASK_URL);
		// Differs from AddPrise only in its endpoint; params pass through unchanged.
		return handler.Execute(url, params);
	}
	
	/**
	 * 名称：添加评论
	 */
	public static Map<String, Object> AddComment(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(ADD_COMMENT_TASK_URL);
		// Adding a comment goes through QueryMapString rather than the Execute call that the
		// praise actions use.
		return handler.QueryMapString(url, params);
	}
	
	/**
	 * 名称：回复评论
	 */
	public static Map<String, Object> ReplyComment(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(REPLY_COMMENT_TASK_URL);
		// A reply follows the same QueryMapString path as AddComment; only the endpoint changes.
		return handler.QueryMapString(url, params);
	}
	
	/**
	 * 名称：评论列表
	 */
	public static Map<String, Object> GetTopicComment(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(GET_COMMENT_TASK_URL);
		// The comment list, notices, member, follow and fan lists, member info and config all
		// share this QueryMapString pattern; only the path varies.
		return handler.QueryMapString(url, params);
	}
	
	/**
	 * 名称：删除话题
	 */
	public static Map<String, Object> DeleteTopic(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler  = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(DELETE_TOPIC_TASK_URL);
		// Deletion is dispatched like AddPrise, through Execute, with params forwarded as given.
		return handler.Execute(url, params);
	}
	
	/**
	 * 名称：标签商品
	 */
	public static Map<String, Object> GetTagGoods(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(GET_TAG_GOODS_TASK_URL);
		// This is the only endpoint decoded with QueryMap, and its path is Community/GetTagDetail.
		return handler.QueryMap(url, params);
	}
	
	/**
	 * 名称：大V通知数
	 */
	public static Map<String, Object> GetTopicNoticeNum(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(GET_TOPIC_NOTICENUM_TASK_URL);
		// The notice count uses QueryString, as ShareService and UserService.CheckSid do, unlike
		// the list calls around it.
		return handler.QueryString(url, params);
	}
	
	/**
	 * 名称：大V通知
	 */
	public static Map<String, Object> GetMyNewComment(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler  = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(GET_MY_NEW_COMMENT_TASK_URL);
		// The path resolved here is Community/GetNoticeList.
		return handler.QueryMapString(url, params);
	}
	
	/**
	 * 名称：大V关注操作
	 */
	public static Map<String, Object> AttentionAction(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler  = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(ATTENTION_TASK_URL);
		// The follow action is forwarded through Execute, like the praise calls.
		return handler.Execute(url, params);
	}
	
	/**
	 * 名称：会员列表
	 */
	public static Map<String, Object> GetMemberList(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler  = new DefaultServiceHandler<String>();
		// This is the one path here under member/ rather than Community/.
		String url = BusinessFunction.getFullWSUrl(GET_MEMBER_LIST_URL);
		return handler.QueryMapString(url, params);
	}
	
	/**
	 * 名称：大V关注
	 */
	public static Map<String, Object> GetAttentionList(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler  = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(GET_ATTENTIION_LIST_URL);
		// The follow list goes through QueryMapString with params forwarded unchanged.
		return handler.QueryMapString(url, params);
	}
	
	/**
	 * 名称：大V粉丝
	 */
	public static Map<String, Object> GetFansList(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler  = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(GET_FANS_LIST_URL);
		// The fans list uses the same QueryMapString flow as GetAttentionList, with a different
		// path.
		return handler.QueryMapString(url, params);
	}
	
	/**
	 * 名称：大V详情
	 */
	public static Map<String, Object> GetMemberInfo(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler  = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(GET_MEMBER_INFO_URL);
		// Resolves Community/GetMemberInfo, which is distinct from the member/GetMemberInfo path
		// used by UserService.getLoginUser.
		return handler.QueryMapString(url, params);
	}
	
	/**
	 * 名称: 活动列表
	 */
	public static Map<String, Object> GetShowActivityList(Map<String, String> params) throws Exception {
		ShowServiceHandler handler = new ShowServiceHandler();
		String url = BusinessFunction.getFullWSUrl(GET_SHOW_ACTIVITY_LIST_URL);
		// The result's data map holds ShowActivity, LSTP and NUM entries, plus AD when ads are
		// present.
		Map<String, Object> returnVal = handler.GetShowActivityList(url, params);
		return returnVal;
	}
	
	/**
	 * 名称: 活动详情
	 */
	public static Map<String, Object> GetShowActivityInfo(Map<String, String> params) throws Exception {
		ShowServiceHandler handler = new ShowServiceHandler();
		String url = BusinessFunction.getFullWSUrl(GET_SHOW_ACTIVITY_INFO_URL);
		// The returned data may hold a single ShowActivity and a TopicList; either key is absent
		// when its JSON is missing.
		Map<String, Object> returnVal = handler.GetShowActivityInfo(url, params);
		return returnVal;
	}
	
	/**
	 * 名称：获取配置信息
	 */
	public static Map<String, Object> GetConfigInfo(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(GET_CONFIG_INFO_URL);
		// This config read goes through QueryMapString; SystemService.GetSystemConfig reads a
		// different path, SysConfig/getConfig4AppV2.
		return handler.QueryMapString(url, params);
	}
	
	/**
	 * 名称：搜索找一件列表
	 */
	public static Map<String, Object> GetAtTopicList(Map<String, String> params) throws Exception {
		ShowServiceHandler handler = new ShowServiceHandler();
		String url = BusinessFunction.getFullWSUrl(GET_AT_TOPIC_LIST_URL);
		// A reply code of 6001 comes back rewritten as SUCCESS with an empty data map, so by
		// result alone callers cannot tell it apart from a successful search whose inner data was
		// empty.
		Map<String, Object> returnVal = handler.GetAtTopicList(url, params);
		return returnVal;
	}
}
