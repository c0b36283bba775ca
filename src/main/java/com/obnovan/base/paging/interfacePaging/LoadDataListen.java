package com.obnovan.base.paging.interfacePaging;

import com.obnovan.base.paging.vo.ResponseBodyBase;

/**
 * Load events CommonPagingList reports to the screen that owns the list, plus the request type it
 * loads.
 */
public interface LoadDataListen {

	public String getCustomRequestType();

	public void notifyLoadListStart();

	public void notifyLoadListSuccess();

	public void notifyLoadListFailure();

	public void notifyLoadListEnd();

	//列表头部数据，每次成功返回时调用
	public void updateHeadData(ResponseBodyBase resultBody);
}
