/*
 * Turns page number, page size and total count into a pager map of strings, and lets
 * RequestPostJsonWrap build the POST entity from the header, pager and body maps.
 */
package com.obnovan.base.paging.loopj;

import com.evvidor.hitlive.base.loopj.RequestPostJsonWrap;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;

/**
 * 分页列表的 POST 报文：header + body，分页信息放在 body.pager，数值都转成字符串
 */
public class PagingRequestPostJsonWrap {

	/**
	 * 例如第 2 页、每页 12 条、共 57 条，得到 pager {"currentPage":"2","pagesize":"12","totalRows":"57"}
	 */
	public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap, int curPage,
			int loadPageSize, int totalCount, HashMap<String, String> bodyMap) {
		// A fresh map on each call, so the caller's maps are left untouched.
		HashMap<String, String> pagerMap = new HashMap<String, String>();
		pagerMap.put("currentPage", String.valueOf(curPage));
		pagerMap.put("pagesize", String.valueOf(loadPageSize));
		pagerMap.put("totalRows", String.valueOf(totalCount));
		return RequestPostJsonWrap.generateCommonPostEntity(headerMap, pagerMap, bodyMap);
	}
}
