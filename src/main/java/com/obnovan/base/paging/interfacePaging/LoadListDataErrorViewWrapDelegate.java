package com.obnovan.base.paging.interfacePaging;

import android.view.View;

/**
 * Where LoadListDataErrorViewWrap puts its failure, reloading and empty views.
 */
public interface LoadListDataErrorViewWrapDelegate {

	//第一页加载失败时的提示view
	public void addLoadFirstPageDataFailureView(View errorView);

	//点击失败提示后重新加载第一页的view
	public void addFirstPageReloadingView(View loadingView);

	//数据为空时的view
	public void addEmptyView(View emptyView);

	//初始化空页面上的事件
	public void initViewEnvent(View view);
}
