package com.obnovan.base.uibase.fragement;

import android.os.Bundle;

import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.paging.listwrap.listview.PagingRefreshingListViewWrap;

/**
 * Pull-to-refresh list fragment that refreshes its list the first time it is visible, once its view
 * exists. Shown again with an empty list, it reloads.
 */
public abstract class RefreshingListLazyBaseFragment extends ListBaseFragment {

	private boolean isViewPrepared = false;
	private boolean hadLoadedList = false;

	@Override
	public PagingListViewWrapBase getPagingListViewWrap(PagingListViewWrapDelegate delegate) {
		return new PagingRefreshingListViewWrap(delegate);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isViewPrepared = true;
		lazyLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	private void lazyLoad() {
		if (!isViewPrepared || !getUserVisibleHint()) {
			return;
		}
		if (!hadLoadedList) {
			hadLoadedList = true;
			// The first load counts as a refresh, as a pull does (HotFragment reloads its banners then).
			setListViewRefreshing();
			loadListData();
		} else {
			reloadFragmentListData();
		}
	}
}
