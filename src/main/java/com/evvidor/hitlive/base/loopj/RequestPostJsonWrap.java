/*
 * Builds the JSON POST bodies for the API. The first part is a header object with the request
 * type, device ids, channel, an optional token and the app version. The second is a body object
 * built from a string map, with an optional paging object. Helpers inherited from
 * RequestPostJsonWrapBase combine these parts, and the result is wrapped as a UTF-8
 * application/json StringEntity. Some overloads build the header from a Context and token, while
 * others take a ready-made header map, as RequestWrap does. A separate helper URL-encodes a map
 * into the query string used for image uploads.
 */
package com.evvidor.hitlive.base.loopj;

import android.content.Context;

import com.evvidor.hitlive.global.ChannelCode;
import com.google.gson.JsonObject;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.requestwrap.RequestPostJsonWrapBase;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class RequestPostJsonWrap extends RequestPostJsonWrapBase {

	private static final String TAG = "interface";
	
	/**
	 * Paging overload that turns the three ints into strings under currentPage, pagesize and
	 * totalRows, then delegates to the pager-map overload. For example, page 2 of size 20 with 57
	 * rows gives {currentPage:"2", pagesize:"20", totalRows:"57"}.
	 */
	public static StringEntity generateCommonPostEntity(Context context, String requestType, String userToken, int curPage, int loadPageSize,
			int totalCount, HashMap<String, String> bodyMap) {
		HashMap<String, String> pagerMap = new HashMap<String, String>();
		pagerMap.put("currentPage", String.valueOf(curPage));
		pagerMap.put("pagesize", String.valueOf(loadPageSize));
		pagerMap.put("totalRows", String.valueOf(totalCount));
		return generateCommonPostEntity(context, requestType,userToken,pagerMap, bodyMap);
	}

	/**
	 * Builds the header from the context and token and adds no paging object. The result is null
	 * if the entity cannot be created, and callers then skip the post.
	 */
	public static StringEntity generateCommonPostEntity(Context context, String requestType, String userToken, HashMap<String, String> bodyMap) {
		JsonObject headerJson = generateCommonRequestHeader(requestType, context, userToken);
		// request part
		JsonObject bodyJson = generateRequestPartJson(bodyMap);

		// post body
		JsonObject postBody = generateRequestPostJson(headerJson, bodyJson);
		return generateRequestEntity(postBody);
	}

	public static StringEntity generateCommonPostEntity(Context context, String requestType, String userToken, HashMap<String, String> pagerMap,
			HashMap<String, String> bodyMap) {
		JsonObject headerJson = generateCommonRequestHeader(requestType, context, userToken);

		JsonObject pagerJson = generateRequestPartJson(pagerMap);

		// request part
		JsonObject bodyJson = generateRequestPartJson(bodyMap);

		// post body
		JsonObject postBody = generateRequestPostJson(headerJson, bodyJson, pagerJson);
		return generateRequestEntity(postBody);
	}

	/**
	 * The token field is added only when StringUtil.isEmpty does not reject it, so
	 * loadDateWithouToken, which passes an empty token, sends none. Every other field is always
	 * set, from lookups on the given context.
	 */
	public static JsonObject generateCommonRequestHeader(String request_type, Context context, String token) {
		JsonObject headerJson = new JsonObject();
		headerJson.addProperty("reqtype", request_type);
		headerJson.addProperty("imei", DeviceInfoUtil.getIMEI(context));
		headerJson.addProperty("mac", DeviceInfoUtil.getLocalMacAddress(context));
		String channelCode = ChannelCode.getChannelCode(context);
		headerJson.addProperty("src", channelCode);
		if (!StringUtil.isEmpty(token)) {
			headerJson.addProperty("token", token);
		}
		headerJson.addProperty("version", StringUtil.getVersionName(context));
		return headerJson;
	}

	/**
	 * Used by RequestWrap.postCommonRequest(): the header map comes in already built, null is
	 * passed as the paging part, and the assembled body is logged before wrapping.
	 */
	public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap, HashMap<String, String> bodyMap) {
		JsonObject headerJson = generateRequestPartJson(headerMap);
		// request part
		JsonObject bodyJson = generateRequestPartJson(bodyMap);

		// post body
		JsonObject postBody = generateRequestPostJson(headerJson, bodyJson, null);
		
		if (postBody != null) {
			LogApp.i("interfacepostbody:",postBody.toString());
		}
		return generateRequestEntity(postBody);
	}

	/**
	 * Same as the overload above, but with a paging part from pageMap.
	 * RequestWrap.postCommonRequest(PagerVo) uses this overload.
	 */
	public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap, HashMap<String, String> pageMap, HashMap<String, String> bodyMap) {
		JsonObject headerJson = generateRequestPartJson(headerMap);
		// request part
		JsonObject bodyJson = generateRequestPartJson(bodyMap);
		JsonObject pagerJson = generateRequestPartJson(pageMap);

		// post body
		JsonObject postBody = generateRequestPostJson(headerJson, bodyJson, pagerJson);
		if (postBody != null) {
			LogApp.i("interfacepostbody:",postBody.toString());
		}
		return generateRequestEntity(postBody);
	}

	/**
	 * params entity from JSONObject.
	 * 
	 * @param postJson
	 * @return null if have exception
	 */
	public static StringEntity generateRequestEntity(JsonObject postJson) {
		// Any exception is printed and leaves the entity null, including the NullPointerException
		// thrown by toString on a null postJson. Every caller shown checks for null and then sends
		// nothing.
		StringEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(postJson.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The content type is set only on a created entity, so a sent request always carries
		// application/json for its UTF-8 JSON text.
		if (stringEntity != null) {
			stringEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
		}
		return stringEntity;
	}
	/**
	 *	上传图片使用key ,value get 请求
	 * @param map
	 * @return
	 */
	public static String generateUploadPicRequestParams(HashMap<String, String> map){
		 // Each map entry becomes one name/value pair, and URLEncodedUtils joins them with & and
		 // form-encodes them in UTF-8, in the HashMap's iteration order. For example, {uid:"7",
		 // type:"a b"} gives uid=7&type=a+b. The string is formatted twice, once for the log and
		 // once for the return value.
		 ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	     for(Map.Entry<String, String> entry:map.entrySet()){
	    	 params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
         }
	     String requestparams = URLEncodedUtils.format(params, "UTF-8");
	     LogApp.i("interfacepostbody:",requestparams);
	     return URLEncodedUtils.format(params, "UTF-8");
	}
}
