package com.obnovan.base.paging.loopj;

import com.google.gson.JsonObject;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.requestwrap.RequestPostJsonWrapBase;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * 分页列表的 POST 报文：header + body，分页信息放在 body.pager，数值都转成字符串
 */
public class PagingRequestPostJsonWrap extends RequestPostJsonWrapBase {

	/**
	 * 例如第 2 页、每页 12 条、共 57 条，得到 pager {"currentPage":"2","pagesize":"12","totalRows":"57"}
	 */
	public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap, int curPage,
			int loadPageSize, int totalCount, HashMap<String, String> bodyMap) {
		HashMap<String, String> pagerMap = new HashMap<String, String>();
		pagerMap.put("currentPage", String.valueOf(curPage));
		pagerMap.put("pagesize", String.valueOf(loadPageSize));
		pagerMap.put("totalRows", String.valueOf(totalCount));

		JsonObject headerJson = generateRequestPartJson(headerMap);
		JsonObject bodyJson = generateRequestPartJson(bodyMap);
		JsonObject pagerJson = generateRequestPartJson(pagerMap);
		JsonObject postBody = generateRequestPostJson(headerJson, bodyJson, pagerJson);
		LogApp.i("interfacepostbody:", postBody.toString());
		return generateRequestEntity(postBody);
	}

	/**
	 * @return null 表示报文生成失败
	 */
	private static StringEntity generateRequestEntity(JsonObject postJson) {
		StringEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(postJson.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (stringEntity != null) {
			stringEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
		}
		return stringEntity;
	}
}
