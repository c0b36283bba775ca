/*
 * Questions and callbacks a list loader uses to build a paged request and report its outcome.
 * CommonPagingList implements this by forwarding to its page delegate and updating views.
 */
package com.obnovan.base.paging.interfacePaging;

import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;

import java.util.HashMap;

public interface ListDataLoadWrapDelegate {
	public String getAppRequestServerUrl();
	
	public HashMap<String, String> getRequestHeaderMap();
	
	public HashMap<String, String> getRequestBodyMap();
	
	public int getRequestPageSize();
	
	public ResponseBodyBase getResponseBodyFromJson(String responseStr);

	public boolean isListViewRefreshing();
	
	/**
	 * For a page-1 failure, isNetErron selects the network-error image over the load-error image.
	 */
	public void notifyLoadListFailure(int curLoadPage,boolean isNetErron);
	
	public void notifyLoadListStart();
	
	public void notifyLoadListEnd();
	
	//返回的对象是否覆盖
	public void notifyLoadListSuccess(ResponseBodyBase resultBody,int curLoadPage, boolean isCoverDate);

	public PagerVo getPageVo();
	
	/**
	 * Responses are cached and fetched by page number, so each page has its own entry.
	 */
	public void cacheServerResponseData(String responseString, int curpage);
	
	public String  getResponseCacheData(int curpage);
	
}
