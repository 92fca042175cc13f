/*
 * Posts a JSON body to a service URL and turns the reply into a result map for the service
 * classes. Each query method calls post, parses the reply as a flat string map and copies its
 * "result" field. A null, empty or result-less reply becomes WSConstant.OperateResults.FAIL,
 * except in QuerySingle, which uses "-1024". On SUCCESS each method converts the "data" string in
 * its own way, and on DEFINE_ERROR that string is copied to "msg". T only types what QueryObjList
 * and QuerySingleObj place under "data".
 */
package com.elrilor.xxgy.ws;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.jsonconverter.IJsonConverter;
import com.elrilor.xxgy.general.utils.StringUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class DefaultServiceHandler<T> {

	/**
	 * Callback pair for reporting an operation's outcome; no method in this class invokes it.
	 */
	public interface ServiceCallBack {
		/**
		 * 操作成功
		 */

		void OperatedSuccess(Object data);

		/**
		 * 操作失败
		 */

		void OperatedFail(Object data, String errMsg);
	}

	public Map<String, Object> QueryObjList(String url, Map<String, String> Conditions,
			IJsonConverter jsonConverter) throws Exception {

		Map<String, Object> returnValue = new HashMap<String, Object>();

		String jsonStr = "";
		jsonStr = post(url, Conditions);

		// The reply is read as Map<String,String>, so nested JSON under "data" arrives as raw text
		// for the per-method conversion below.
		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
		}.getType());
		String result;
		// A reply with no "result" key, including an empty object, is reported as FAIL with no
		// data or msg.
		if (map == null || map.size() <= 0 || map.get("result") == null) {
			result = WSConstant.OperateResults.FAIL;
			returnValue.put("result", result);
		}

		else {
			result = map.get("result");
			returnValue.put("result", result);

			if (result.equals(WSConstant.OperateResults.SUCCESS)) {
				List<T> data = null;
				String dataJson = map.get("data");
				// Blank data or "[]" gives an empty list, not null, so a successful caller can
				// iterate over "data" directly.
				if (StringUtils.toTrim(dataJson).equals("")
						|| StringUtils.toTrim(dataJson).equals("[]")) {
					data = new ArrayList<T>();
				} else
					data = jsonConverter.JsonToObjList(map.get("data"));

				returnValue.put("data", data);

			} else if (result.equals(WSConstant.OperateResults.DEFINE_ERROR)) {

				String desc = map.get("data");
				returnValue.put("msg", desc);
			}

		}

		return returnValue;
	}

	public Map<String, Object> QuerySingleObj(String url, Map<String, String> Conditions,
			IJsonConverter jsonConverter) throws Exception {

		Map<String, Object> returnValue = new HashMap<String, Object>();

		String jsonStr = "";
		jsonStr = post(url, Conditions);

		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
		}.getType());
		String result;
		if (map == null || map.size() <= 0 || map.get("result") == null) {
			result = WSConstant.OperateResults.FAIL;
			returnValue.put("result", result);
		}

		else {
			result = map.get("result");
			returnValue.put("result", result);

			if (result.equals(WSConstant.OperateResults.SUCCESS)) {
				T data = null;
				String dataJson = map.get("data");
				// Blank data stores an explicit null, so the "data" key is still present.
				if (StringUtils.toTrim(dataJson).equals(""))
					returnValue.put("data", null);
				else {
					// The cast to T is unchecked, so the converter must return the type the caller
					// reads back.
					data = (T) jsonConverter.JsonToObj(map.get("data"));
					returnValue.put("data", data);
				}

			} else if (result.equals(WSConstant.OperateResults.DEFINE_ERROR)) {

				String desc = map.get("data");
				returnValue.put("msg", desc);
				
			}
			else if (result.equals(WSConstant.OperateResults.ORDER_HAS_NOSTOCK)){
				
				// ORDER_HAS_NOSTOCK is rewritten to DEFINE_ERROR with the server's text in "msg",
				// so callers handle it as an ordinary defined error.
				result = WSConstant.OperateResults.DEFINE_ERROR;
				returnValue.put("result", result);
				
				String desc = map.get("data");
				returnValue.put("msg", desc);
				
			}

		}
		return returnValue;
	}

	public Map<String, Object> QueryMap(String url, Map<String, String> Conditions) throws Exception {
		Map<String, Object> returnValue = new HashMap<String, Object>();

		String jsonStr = "";
		jsonStr = post(url, Conditions);

		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
		}.getType());
		String result;
		if (map == null || map.size() <= 0 || map.get("result") == null) {
			result = WSConstant.OperateResults.FAIL;
			returnValue.put("result", result);
		}

		else {
			result = map.get("result");
			returnValue.put("result", result);

			if (result.equals(WSConstant.OperateResults.SUCCESS)) {
				Map<String, Object> data = null;
				String dataJson = map.get("data");
				if (StringUtils.toTrim(dataJson).equals(""))
					returnValue.put("data", null);
				else {
					// Data is parsed into Map<String,Object>, so nested values keep the types
					// fastjson gives them.
					data = JSON.parseObject(map.get("data"), new TypeReference<Map<String, Object>>() {
					}.getType());
					returnValue.put("data", data);
				}

			} else if (result.equals(WSConstant.OperateResults.DEFINE_ERROR)) {

				String desc = map.get("data");
				returnValue.put("msg", desc);
			}

		}
		return returnValue;
	}

	public Map<String, Object> QueryMapString(String url, Map<String, String> Conditions)
			throws Exception {
		Map<String, Object> returnValue = new HashMap<String, Object>();

		String jsonStr = "";
		jsonStr = post(url, Conditions);

		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
		}.getType());
		String result;
		if (map == null || map.size() <= 0 || map.get("result") == null) {
			result = WSConstant.OperateResults.FAIL;
			returnValue.put("result", result);
		}

		else {
			result = map.get("result");
			returnValue.put("result", result);

			if (result.equals(WSConstant.OperateResults.SUCCESS)) {
				Map<String, String> data = null;
				String dataJson = map.get("data");
				if (StringUtils.toTrim(dataJson).equals(""))
					returnValue.put("data", null);
				else {
					// Here data is parsed into Map<String,String>, so any nested object ends up as
					// its JSON text.
					data = JSON.parseObject(map.get("data"), new TypeReference<Map<String, String>>() {
					}.getType());
					returnValue.put("data", data);
				}

			} else if (result.equals(WSConstant.OperateResults.DEFINE_ERROR)) {

				String desc = map.get("data");
				returnValue.put("msg", desc);
			}

		}
		return returnValue;
	}

	/**
	 * On success, the converter's JsonToString extracts the value at mainJsonKey from the data
	 * JSON, and that string is stored under "data".
	 */
	public Map<String, Object> QuerySingle(String url, Map<String, String> Conditions,
			IJsonConverter jsonConverter, String mainJsonKey) throws Exception {

		Map<String, Object> returnValue = new HashMap<String, Object>();

		String jsonStr = "";
		jsonStr = post(url, Conditions);

		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
		}.getType());
		String result;
		if (map == null || map.size() <= 0 || map.get("result") == null) {
			// A bad reply here is marked "-1024" instead of FAIL, so callers that check for FAIL
			// won't see it.
			result = ("-1024");
			returnValue.put("result", result);
		}

		else {
			result = map.get("result");
			returnValue.put("result", result);

			if (result.equals(WSConstant.OperateResults.SUCCESS)) {
				String dataJson = map.get("data");
				if (StringUtils.toTrim(dataJson).equals(""))
					returnValue.put("data", null);
				else {
					String data = jsonConverter.JsonToString(mainJsonKey, map.get("data"));
					returnValue.put("data", data);
				}

			} else if (result.equals(WSConstant.OperateResults.DEFINE_ERROR)) {

				String desc = map.get("data");
				returnValue.put("msg", desc);
			}

		}
		return returnValue;
	}

	/**
	 * Used for commands whose reply carries no payload to read: only "result" and, on
	 * DEFINE_ERROR, "msg" are returned.
	 */
	public Map<String, Object> Execute(String url, Map<String, String> Conditions) throws Exception {

		Map<String, Object> returnValue = new HashMap<String, Object>();
		String jsonStr = "";
		jsonStr = post(url, Conditions);

		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
		}.getType());
		String result;
		if (map == null || map.size() <= 0 || map.get("result") == null) {
			result = WSConstant.OperateResults.FAIL;
			returnValue.put("result", result);
		}
		else {
			result = map.get("result");
			returnValue.put("result", result);

			if (result.equals(WSConstant.OperateResults.DEFINE_ERROR)) {

				String desc = map.get("data");
				returnValue.put("msg", desc);
			}

		}
		return returnValue;
	}

	public Map<String, Object> QueryString(String url, Map<String, String> Conditions) throws Exception {
		Map<String, Object> returnValue = new HashMap<String, Object>();

		String jsonStr = "";

		jsonStr = post(url, Conditions);

		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
		}.getType());
		String result;
		if (map == null || map.size() <= 0 || map.get("result") == null) {
			result = WSConstant.OperateResults.FAIL;
			returnValue.put("result", result);
		}
		else {
			result = map.get("result");
			returnValue.put("result", result);
			// The raw data string is copied for every result code, not only SUCCESS, and is left
			// unparsed.
			returnValue.put("data", map.get("data"));

		}
		return returnValue;
	}

	/**
	 * Builds a new RestTemplate on each call. A UTF-8 string converter is put first in the
	 * converter list, and errors pass to the caller.
	 */
	public String post(String url, Map<String, String> Conditions) throws Exception {
		try {
			// A new template is built for each request, backed by the Apache HttpComponents
			// request factory.
			RestTemplate restTemplate = new RestTemplate();

			restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());

			restTemplate.getMessageConverters().add(0,
					new StringHttpMessageConverter(Charset.forName("UTF-8")));

			String jsonStr = restTemplate.postForObject(url,
					BusinessFunction.ToJsonConditions(Conditions), String.class);

			return jsonStr;

		} catch (Exception ex) {
			throw ex;

		}

	}



}
