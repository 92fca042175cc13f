/*
 * Static wrappers for member endpoints: registration codes, sign-up, password reset, login,
 * profile and setting updates, and session checks. All methods share one UserServiceHandler,
 * created when the class is initialized; each resolves a relative path with
 * BusinessFunction.getFullWSUrl and returns the handler's map. Most go through the inherited
 * Execute. login uses the subclass's own Login parser, getLoginUser uses QuerySingleObj with a
 * UserJsonConverter, and the two session calls use QueryString.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.UserJsonConverter;

import java.util.Map;

public class UserService {
	/**
	 * Unlike the other service classes, this handler is a single static instance reused by every
	 * method and every caller.
	 */
	private static final UserServiceHandler handler = new UserServiceHandler();
	
	private static final String VALID_CODE_FOR_SIGN_URL = "member/GetRegIdentifyingCode";
	private static final String VALID_CODE_FOR_SIGNED_URL = "member/GetIdentifyingCode";
	private static final String SIGN_URL = "member/Register";
	private static final String RESET_PWD_URL = "member/ResetPassword";
	private static final String LOGIN_URL = "member/Login";
	private static final String CHECK_SID_URL = "member/CheckSidExist";
	private static final String UPDATE_LOGIN_STATE_URL = "member/UpdateLoginState";
	private static final String GET_LOGINUSER_URL = "member/GetMemberInfo";
	/**
	 * UpdateInfo backs editNick, editSex and editBirthday; these three methods differ only in
	 * name, and the fields sent come entirely from jsonMap.
	 */
	private static final String UPDATE_LOGINUSER_URL = "member/UpdateInfo";
	private static final String UPDATE_LOGINUSER_PWD_URL = "member/UpdatePassword";
	private static final String UPDATE_SETTINGS_URL = "member/UpdateSetting";
	
	public static Map<String, Object> requestValidCodeForSign(Map<String,String> jsonMap) throws Exception{
		return handler.Execute(BusinessFunction.getFullWSUrl(VALID_CODE_FOR_SIGN_URL), jsonMap);
	}
	
	public static Map<String, Object> requestValidCodeForSigned(Map<String,String> jsonMap) throws Exception{
		return handler.Execute(BusinessFunction.getFullWSUrl(VALID_CODE_FOR_SIGNED_URL), jsonMap);
	}
	
	public static Map<String, Object> sign(Map<String,String> jsonMap) throws Exception{
		return handler.Execute(BusinessFunction.getFullWSUrl(SIGN_URL), jsonMap);
	}
	
	public static Map<String, Object> resetPwd(Map<String,String> jsonMap) throws Exception{
		return handler.Execute(BusinessFunction.getFullWSUrl(RESET_PWD_URL), jsonMap);
	}
	
	public static Map<String, Object> login(Map<String,String> jsonMap) throws Exception{
		// A new UserJsonConverter is passed on each call, and Login turns the success data into a
		// map through JsonToLoginResult.
		return handler.Login(BusinessFunction.getFullWSUrl(LOGIN_URL), jsonMap,new UserJsonConverter());
	}
	
	public static Map<String, Object> getLoginUser(Map<String,String> jsonMap) throws Exception{
		// Reads the member through the inherited QuerySingleObj with a UserJsonConverter, rather
		// than through login's own parser.
		return handler.QuerySingleObj(BusinessFunction.getFullWSUrl(GET_LOGINUSER_URL), jsonMap, new UserJsonConverter());
	}
	
	public static Map<String, Object> editNick(Map<String,String> jsonMap) throws Exception{
		return handler.Execute(BusinessFunction.getFullWSUrl(UPDATE_LOGINUSER_URL), jsonMap);
	}
	
	public static Map<String, Object> editPwd(Map<String,String> jsonMap) throws Exception{
		return handler.Execute(BusinessFunction.getFullWSUrl(UPDATE_LOGINUSER_PWD_URL), jsonMap);
	}
	
	public static Map<String, Object> editSex(Map<String,String> jsonMap) throws Exception{
		return handler.Execute(BusinessFunction.getFullWSUrl(UPDATE_LOGINUSER_URL), jsonMap);
	}
	
	public static Map<String, Object> editBirthday(Map<String,String> jsonMap) throws Exception{
		return handler.Execute(BusinessFunction.getFullWSUrl(UPDATE_LOGINUSER_URL), jsonMap);
	}
	
	public static Map<String, Object> updateSettings(Map<String,String> jsonMap) throws Exception{
		return handler.Execute(BusinessFunction.getFullWSUrl(UPDATE_SETTINGS_URL), jsonMap);
	}
	
	/**
	 * 检查该sessionId是否有效
	 */
	public static Map<String, Object> CheckSid(Map<String,String> jsonMap) throws Exception{
		// Both session calls use QueryString rather than Execute.
		return handler.QueryString(BusinessFunction.getFullWSUrl(CHECK_SID_URL), jsonMap);
	}
	
	/**
	 * 更新登陆状态，将还在登陆状态的用户退出登陆
	 */
	public static Map<String, Object> UpdateLoginState(Map<String,String> jsonMap) throws Exception{
		return handler.QueryString(BusinessFunction.getFullWSUrl(UPDATE_LOGIN_STATE_URL), jsonMap);
	}
}
