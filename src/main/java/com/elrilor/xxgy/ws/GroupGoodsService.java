/*
 * Runs the group-buying detail, team-creation and team-join requests. Unlike most services in this
 * package, the paths and methods are instance members, so callers must create a GroupGoodsService
 * before calling. Each method resolves its path with BusinessFunction.getFullWSUrl and calls
 * QuerySingleObj on a new handler with GroupGoodsDetailJsonConverter.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.GroupGoodsDetailJsonConverter;

import java.util.Map;

public class GroupGoodsService {
	/**
	 * These are instance fields rather than static ones, so each GroupGoodsService object carries
	 * its own copy of the paths.
	 */
	private final String GET_GROUPGOODS_DETAIL_URL = "GroupBuying/GetGroupBuyingDetail";
	private final String GROUP_CREATE_URL = "GroupBuying/CreateTeam";
	private final String GROUP_JOIN_URL = "GroupBuying/JoinTeam";
	
	public Map<String, Object> getGroupGoodsDetail(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_GROUPGOODS_DETAIL_URL), paras
				, new GroupGoodsDetailJsonConverter());
		return ret;
	}
	/**
	 * Creating and joining a team reuse the detail converter, so their replies are parsed the same
	 * way as getGroupGoodsDetail.
	 */
	public Map<String, Object> CreateTeam(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GROUP_CREATE_URL), paras
				, new GroupGoodsDetailJsonConverter());
		return ret;
	}
	
	public Map<String, Object> JoinTeam(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GROUP_JOIN_URL), paras
				, new GroupGoodsDetailJsonConverter());
		return ret;
	}
}
