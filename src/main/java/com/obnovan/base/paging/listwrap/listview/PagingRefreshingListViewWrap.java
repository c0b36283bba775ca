/*
 * Gives the paging base class a pull-to-refresh list view and wires the pull gesture to the
 * delegate. A pull starts a refresh only when no refresh and no data load is already running;
 * otherwise the gesture just ends. refreshComplete lets the base class finish its own refresh
 * handling, then hides the pull header half a second later.
 */
package com.obnovan.base.paging.listwrap.listview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evvidor.hitlive.R;
import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshBase;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshListView;

/**
 * 可刷新的分页列表view
 * 
 */
public class PagingRefreshingListViewWrap extends PagingListViewWrapBase {
	private PullToRefreshListView refreshingListView;

	/**
	 * 构造方法
	 */
	public PagingRefreshingListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate) {
		this.pagingListViewWrapDelegate = pagingListViewWrapDelegate;
	}

	@SuppressLint("NewApi")
	@Override
	protected ListView getConfigedListView(LayoutInflater inflater) {
		// Kept in a field because refreshComplete and getAddToContainerView need the wrapper,
		// while getConfigedListView returns only the inner ListView.
		refreshingListView = (PullToRefreshListView) inflater.inflate(R.layout.pulltorefresh_list_view, null);
		ListView refreshView = refreshingListView.getRefreshableView();
		refreshView.setCacheColorHint(0);
		refreshView.setDividerHeight(0);

		// 隐藏滚动条
		try {
			refreshingListView.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {

		}

		refreshingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isListViewRefreshing() && !pagingListViewWrapDelegate.isListDataLoading()) {
					// Set before any loading starts, so the guard above rejects repeated pulls
					// while this one runs.
					setListViewRefreshing();
					/**
					 * 这里不会判断网络状态
					 */
					if (pagingListViewWrapDelegate.isNeedLoadList()) {
						pagingListViewWrapDelegate.loadListData();
					} else {
						// When no network load is needed, the gesture ends at once and the
						// delegate refreshes from local data.
						refreshComplete();
						pagingListViewWrapDelegate.LoadLocalReflash();
					}

				} else {
					refreshComplete();
				}
			}
		});
		return refreshingListView.getRefreshableView();
	}

	@Override
	public void refreshComplete() {
		super.refreshComplete();
		// The Handler posts to the calling thread's looper; the null check covers calls made
		// before the view was inflated.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (refreshingListView != null) {
					refreshingListView.onRefreshComplete();
				}
			}
		}, 500);

	}

	@Override
	protected View getAddToContainerView() {
		// The container receives the pull-to-refresh wrapper, not the inner ListView.
		return refreshingListView;

	}

}
