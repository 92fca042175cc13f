package com.elrilor.xxgy.ws;

import com.alibaba.fastjson.JSON;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.SysFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessFunction {

	// 系统属性 xxgy.server / xxgy.fileserver 可把两个主机指向本机的替身服务器（测试、启动命令用）
	private static final String BASE_URL = System.getProperty("xxgy.server", "https://www.shop.example/") + "scm/";
	/**
	 * Service endpoints sit under BASE_URL plus "service/", so getFullWSUrl("area/GetAllDistrict")
	 * gives BASE_URL + "service/area/GetAllDistrict".
	 */
	private static final String WS_BASE_URL = BASE_URL + "service/";
	private static final String ServerAddress = System.getProperty("xxgy.server", "https://www.shop.example/");
	/**
	 * File URLs use their own host property, with the fixed "scm/service/" suffix.
	 */
	private static final String FileServerAddress = System.getProperty("xxgy.fileserver", "https://files.shop.example/") + "scm/service/";

	/**
	 * Null conditions give "{}", so every request still has a JSON object body; otherwise fastjson
	 * serializes the map.
	 */
	public static String ToJsonConditions(Map<String, String> Conditions) {
		String jsonstring = "{}";

		if (Conditions != null)
			jsonstring = JSON.toJSONString(Conditions);

		return jsonstring;
	}

	/**
	 * The list overload serializes a JSON array, but null still yields "{}".
	 */
	public static String ToJsonConditions(List<HashMap<String, String>> Conditions) {
		String jsonstring = "{}";

		if (Conditions != null)
			jsonstring = JSON.toJSONString(Conditions);

		return jsonstring;
	}

	public static String getFullWSUrl(String relativePathUrl) {
		return WS_BASE_URL + relativePathUrl;
	}

	/**
	 * Image, flag and HTML URLs all resolve through getFullUrl against BASE_URL.
	 */
	public static String getFullImgUrl(String relativePathUrl) {
		return getFullUrl(relativePathUrl);
	}

	public static String getFullFlagUrl(String relativePathUrl) {
		return getFullUrl(relativePathUrl);
	}

	public static String getFullHtmlUrl(String relativePathUrl) {
		return getFullUrl(relativePathUrl);
	}

	/**
	 * For a non-empty URL, appends sid and the login user's code; for example "a?x=1" becomes
	 * "a?x=1&sid=" + SID + "&acc=" + code. Null or empty input gives "".
	 */
	public static String getFullUrlWithEndCharacterFromAbsolute(String absolutePathUrl) {
		String result;
		if (absolutePathUrl != null && !"".equals(absolutePathUrl)) {
			String endCharacter;
			if (absolutePathUrl.indexOf("?") > 0) {
				endCharacter = "&";
			} else {
				endCharacter = "?";
			}
			result = absolutePathUrl + endCharacter + "sid=" + UserCache.SID
					+ "&acc=" + UserCache.LoginUser.getUserCode();
		} else {
			result = "";
		}

		return result;
	}

	/**
	 * Resolves through getFullUrl and then adds acid; for example "act.html" becomes BASE_URL +
	 * "act.html?acid=" + acid.
	 */
	public static String getActivityHtmlUrl(String htmlUrl, String acid) {
		htmlUrl = getFullUrl(htmlUrl);
		String endCharacter;
		if (htmlUrl.indexOf("?") > 0) {
			endCharacter = "&";
		} else {
			endCharacter = "?";
		}

		htmlUrl = htmlUrl + endCharacter + "acid=" + acid;

		return htmlUrl;
	}

	public static String getParamedHtmlUrl(String htmlUrl) {
		htmlUrl = getFullUrl(htmlUrl);
		String endCharacter;
		if (htmlUrl.indexOf("?") > 0) {
			endCharacter = "&";
		} else {
			endCharacter = "?";
		}

		String HTML_PARAMS = "";

		String acc = "";
		// With no logged-in user, acc is sent as an empty value.
		if (UserCache.LoginUser == null) {
			acc = "";
		} else {
			acc = UserCache.LoginUser.getUserCode();
		}

		String appv = "";
		try
		{
			// If reading the version code throws, appv is left empty so the URL is still built.
			appv = ""+SysFuns.getVersionCode(Global.ApplicationContext);
		} catch (Exception ex1) {

			appv = "";
		}

		HTML_PARAMS = "OS=android&city=" + Global.AreaCode + "&sid=" + UserCache.SID + "&acc="
				+ acc + "&devid=" + Global.ClientId + "&appv=" + appv + "&pid=" + Global.Stamp;

		htmlUrl = htmlUrl + endCharacter + HTML_PARAMS;

		return htmlUrl;
	}

	public static String getParamedGroupUrl(String htmlUrl, String gptid) {
		htmlUrl = getFullUrl(htmlUrl);
		String endCharacter;
		if (htmlUrl.indexOf("?") > 0) {
			endCharacter = "&";
		} else {
			endCharacter = "?";
		}

		String HTML_PARAMS = "";
		// Each async request parameter is added as "&key=value", and the substring drops the
		// leading "&" of the first one. Parameter order follows the map's key iteration.
		Map<String, String> params = Global.GetAsyncRequestParams();
		for (String key : params.keySet()) {
			HTML_PARAMS += "&" + key + "=" + params.get(key);
		}

		if (!"".equals(HTML_PARAMS)) {
			HTML_PARAMS = HTML_PARAMS.substring(1);
		}

		// OS=android is always added, while gptid is added only when it is non-empty.
		HTML_PARAMS += "&OS=android";

		if (gptid != null && !"".equals(gptid)) {
			HTML_PARAMS += "&gptid=" + gptid;
		}

		htmlUrl = htmlUrl + endCharacter + HTML_PARAMS;

		return htmlUrl;
	}

	public static String getFullFileUrl(String relativePathUrl) {

		if (relativePathUrl == null || "".equals(relativePathUrl)) {
			relativePathUrl = "";
		} else if (relativePathUrl.indexOf("http://") >= 0
				|| relativePathUrl.indexOf("https://") >= 0) {
		} else {
			relativePathUrl = FileServerAddress + relativePathUrl;
		}

		return relativePathUrl;
	}

	public static String getFullUrl(String url) {

		if (url == null || "".equals(url)) {
			url = "";
		} else if (url.indexOf("http://") >= 0 || url.indexOf("https://") >= 0) {

		} else {
			url = BASE_URL + url;
		}

		return url;
	}
}
