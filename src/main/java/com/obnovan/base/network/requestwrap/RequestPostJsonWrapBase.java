/*
 * Builds the JSON envelope for POST requests. A string map becomes a flat JSON object, and the
 * header, body and pager objects are nested under the keys "header", "body" and "body.pager".
 * Callers build the parts with generateRequestPartJson first, then pass them to an envelope
 * builder.
 */
package com.obnovan.base.network.requestwrap;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class RequestPostJsonWrapBase {

	

	/**
	 * 由哈希表创建json对象
	 * @param paramsMap
	 */
	protected static JsonObject generateRequestPartJson(HashMap<String,String> paramsMap) {
		// A null map yields null rather than an empty object, so the envelope builders leave that
		// part out.
		JsonObject headerJson = null;
		if (paramsMap!=null) {
			headerJson = new JsonObject();
			for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
				headerJson.addProperty(entry.getKey(), entry.getValue());
			}
		}
		return headerJson;
	}
	
	/**
	 * 通用的post请求的json字符串,返回json对象
	 * @param headerJson	,报文头json对象
	 * @param bodyJson	,报文体json对象
	 * @param paperJson	,分页数据
	 */
	protected static JsonObject generateRequestPostJson(JsonObject headerJson,JsonObject bodyJson,JsonObject paperJson) {
		JsonObject postJson = new JsonObject();
		// With a pager but no body, a body is created just to hold it. A caller's body object is
		// changed in place.
		if (paperJson!=null) {
			if(bodyJson==null) {
				bodyJson = new JsonObject();
			}
			bodyJson.add("pager", paperJson);		
		}
		if (headerJson!=null) {
			postJson.add("header", headerJson);
		}
		if (bodyJson!=null) {
			postJson.add("body", bodyJson);		
		}
		return postJson;
	}
	
	
	protected static JsonObject generateRequestPostJson(JsonObject headerJson,JsonObject bodyJson) {
		JsonObject postJson = new JsonObject();
		if (headerJson!=null) {
			postJson.add("header", headerJson);
		}
		if (bodyJson!=null) {
			postJson.add("body", bodyJson);		
		}
		return postJson;
	}
	

}
