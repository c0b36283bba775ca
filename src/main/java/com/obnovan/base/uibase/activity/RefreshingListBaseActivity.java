package com.obnovan.base.uibase.activity;

import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.paging.listwrap.listview.PagingRefreshingListViewWrap;

/**
 * List screen whose list can be pulled down to refresh.
 */
public abstract class RefreshingListBaseActivity extends ListBaseActivity {

	@Override
	public PagingListViewWrapBase getPagingListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate) {
		return new PagingRefreshingListViewWrap(pagingListViewWrapDelegate);
	}
}
