/*
 * Builds a paging ListView once, fills its rows from a PagingListViewWrapDelegate, and keeps a
 * single footer slot that shows loading, no-more, reload or empty views. The first updateListView
 * or footer setter creates the list, its footer container and its adapter; later calls reuse them.
 * When the loading footer is shown and the last row is bound, a posted task asks the delegate for
 * more, from the server or locally, unless a refresh or load is running. The isRefreshing flag is
 * only set and cleared by callers.
 */
package com.obnovan.base.paging.listwrap.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.utils.OnClickLimitListener;

/**
 * 分页列表view的基类
 * The list view is built on the first updateListView and handed to the delegate's container. Its
 * rows come from the delegate; one footer slot shows loading, no-more, reload or empty views.
 */
public abstract class PagingListViewWrapBase {
	/**
	 * getListHeaderView finds the header row by this tag, read through getListHeaderViewTag.
	 */
	private static final String LIST_HEADER_VIEW_TAG = "list_header_view";

	protected PagingListViewWrapDelegate pagingListViewWrapDelegate;

	private ListView listView;
	private PagingListAdapter listAdapter;
	private LinearLayout footerContainer;
	/**
	 * Saved on the first build; setFooterLoadingView inflates with it, so the list must be built
	 * before that call.
	 */
	private LayoutInflater inflater;
	/**
	 * While true, the posted load-more task does nothing.
	 */
	private boolean isRefreshing = false;
	/** 底部正在加载更多的view是否显示，显示时滑到底部自动加载下一页 */
	private boolean isFooterLoading = false;

	private View loadingView;
	private View noMoreView;
	private View reloadView;

	//返回配置好的ListView
	protected abstract ListView getConfigedListView(LayoutInflater inflater);

	//返回要添加到容器中的view
	protected abstract View getAddToContainerView();

	public ListView getListView() {
		return listView;
	}

	public BaseAdapter getListAdapter() {
		return listAdapter;
	}

	public String getListHeaderViewTag() {
		return LIST_HEADER_VIEW_TAG;
	}

	public View getListHeaderView() {
		if (listView == null) {
			return null;
		}
		return listView.findViewWithTag(getListHeaderViewTag());
	}

	public boolean isListViewRefreshing() {
		return isRefreshing;
	}

	public void setListViewRefreshing() {
		isRefreshing = true;
	}

	public void refreshComplete() {
		isRefreshing = false;
	}

	/**
	 * Builds the list on the first call. The list goes (back) into the container when it has none,
	 * or after a failed load, whose error view may have replaced it.
	 */
	public void updateListView(LayoutInflater inflater, boolean isLastLoadFail) {
		initListView(inflater);
		if (isLastLoadFail || getAddToContainerView().getParent() == null) {
			pagingListViewWrapDelegate.addListViewToContainer(getAddToContainerView());
		}
		listAdapter.notifyDataSetChanged();
	}

	private void initListView(LayoutInflater inflater) {
		// Only the first call builds, so an inflater passed later is ignored.
		if (listView != null) {
			return;
		}
		this.inflater = inflater;
		listView = getConfigedListView(inflater);
		footerContainer = new LinearLayout(inflater.getContext());
		footerContainer.setOrientation(LinearLayout.VERTICAL);
		// Added before setAdapter, which older ListView versions require; false makes the footer
		// row unselectable.
		listView.addFooterView(footerContainer, null, false);
		listAdapter = new PagingListAdapter();
		listView.setAdapter(listAdapter);
	}

	private void setFooterView(View footerView) {
		// Clearing first keeps at most one footer view; null leaves the slot empty.
		footerContainer.removeAllViews();
		if (footerView != null) {
			footerContainer.addView(footerView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**设置底部正在加载更多的view*/
	public void setFooterLoadingView(boolean isShow) {
		isFooterLoading = isShow;
		if (isShow) {
			if (loadingView == null) {
				loadingView = inflater.inflate(R.layout.loading_page, null);
			}
			setFooterView(loadingView);
		} else {
			setFooterView(null);
		}
	}

	/**设置底部没有更多的view*/
	public void setFooterNoMoreView(LayoutInflater inflater) {
		initListView(inflater);
		isFooterLoading = false;
		if (noMoreView == null) {
			noMoreView = inflater.inflate(R.layout.pulltolistview_no_more_item, null);
		}
		setFooterView(noMoreView);
	}

	/**设置底部点击重新加载本页的view*/
	public void setFooterLoadCurPageView(LayoutInflater inflater, String tip) {
		initListView(inflater);
		isFooterLoading = false;
		if (reloadView == null) {
			reloadView = inflater.inflate(R.layout.reload_next_page_item, null);
			reloadView.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// Taps during a load are ignored; the loading footer is shown before loadMore,
					// so isFooterLoading is already true.
					if (!pagingListViewWrapDelegate.isListDataLoading()) {
						setFooterLoadingView(true);
						loadMore();
					}
				}
			});
		}
		// The view is inflated once, but the tip text is set on every call.
		TextView reload_btn = (TextView) reloadView.findViewById(R.id.reload_btn);
		reload_btn.setText(tip);
		setFooterView(reloadView);
	}

	/**设置列表为空时底部的view，由delegate提供，没有则不显示*/
	public void setFooterEmptyView(LayoutInflater inflater) {
		setFooterEmptyView(inflater, pagingListViewWrapDelegate.getEmptyFooterView());
	}

	public void setFooterEmptyView(LayoutInflater inflater, View emptyView) {
		initListView(inflater);
		isFooterLoading = false;
		setFooterView(emptyView);
	}

	private void loadMore() {
		if (pagingListViewWrapDelegate.isNeedLoadList()) {
			pagingListViewWrapDelegate.loadListData();
		} else {
			pagingListViewWrapDelegate.LoadLocalMore();
		}
	}

	/**
	 * Binding the last row while the loading footer shows asks for the next page. The request is
	 * posted so it never starts in the middle of a layout pass.
	 */
	private final Runnable loadMoreRunnable = new Runnable() {
		@Override
		public void run() {
			// Checked again when the task runs, since a refresh, footer change or load may have
			// started after posting.
			if (isFooterLoading && !isRefreshing && !pagingListViewWrapDelegate.isListDataLoading()) {
				loadMore();
			}
		}
	};

	private class PagingListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pagingListViewWrapDelegate.getListCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Must lie from 0 to getViewTypeCount() - 1, as ListView's view recycling requires.
			return pagingListViewWrapDelegate.getListViewItemType(position);
		}

		@Override
		public int getViewTypeCount() {
			return pagingListViewWrapDelegate.getListViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			return pagingListViewWrapDelegate.isAdapterItemEnable(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = pagingListViewWrapDelegate.getCovertView(position, convertView, parent);
			// The delegate first supplies a view, reused or new, then binds the row's data to it.
			pagingListViewWrapDelegate.initCovertView(view, position);
			// With 20 rows, binding row 19 while the loading footer shows schedules a load; the
			// earlier pending post is removed first, so repeated binds queue one task.
			if (position == getCount() - 1 && isFooterLoading) {
				listView.removeCallbacks(loadMoreRunnable);
				listView.post(loadMoreRunnable);
			}
			return view;
		}
	}
}
