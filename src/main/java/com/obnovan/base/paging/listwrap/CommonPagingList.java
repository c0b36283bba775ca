/*
 * Coordinates a paged list screen by joining three helpers. LoadListDataWrap fetches pages. The
 * PagingListViewWrapBase supplied by the page renders the ListView and its footers.
 * LoadListDataErrorViewWrap puts error, reloading and empty views over the whole container. Each
 * helper gets one of the private inner delegate classes, which forward to the page's
 * CommonPagingListDelegate and share this object's fields. Load results return through
 * notifyLoadListSuccess and notifyLoadListFailure, which clear or append the page's data and
 * choose a footer or a replacement view.
 */
package com.obnovan.base.paging.listwrap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvidor.hitlive.R;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.interfacePaging.CommonPagingListDelegate;
import com.obnovan.base.paging.interfacePaging.ListDataLoadWrapDelegate;
import com.obnovan.base.paging.interfacePaging.LoadDataListen;
import com.obnovan.base.paging.interfacePaging.LoadListDataErrorViewWrapDelegate;
import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.dataload.LoadListDataWrap;
import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.paging.listwrap.listview.PagingRefreshingListViewWrap;
import com.obnovan.base.paging.listwrap.loaderrorview.LoadListDataErrorViewWrap;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;

import java.util.HashMap;
import java.util.List;

public class CommonPagingList {
	protected Context context;
	protected LoadListDataWrap listDataLoadWrap;
	protected PagingListViewWrapBase pagingListViewWrap;
	protected LoadListDataErrorViewWrap loadListDataErrorViewWrap;
	private LoadDataListen loadDataListen;


	

	protected LayoutInflater inflater;

	/**
	 * Set on every failure and cleared only when notifyLoadListSuccess runs to its end. It is
	 * passed to updateListView as the last-load-failed flag.
	 */
	private boolean isLastLoadFail = false;

	private int emptyImgId;

	private String emptyString;

	private CommonPagingListDelegate commonPagingListDelegate;

	/**
	 * The delegate must be non-null and is used at once, because getPagingListViewWrap runs during
	 * construction. A null inflater is only logged.
	 */
	public CommonPagingList(Context context, LayoutInflater inflater, CommonPagingListDelegate commonPagingListDelegate) {
		super();
		this.context = context;
		if (inflater == null)
			LogApp.e("loadListWrap", "null");
		this.inflater = inflater;
		this.commonPagingListDelegate = commonPagingListDelegate;
		listDataLoadWrap = new LoadListDataWrap(context, new ListDataLoadWrapDelegateImpl());
		pagingListViewWrap = commonPagingListDelegate.getPagingListViewWrap(new PagingListViewWrapDelegateImpl());
		loadListDataErrorViewWrap = new LoadListDataErrorViewWrap(new LoadListDataErrorViewWrapDelegateImpl());



	}


	/**
	 * Same wiring as the other constructor, plus a listener told of load start, end, success,
	 * failure and header data. This variant does not log a null inflater.
	 */
	public CommonPagingList(Context context, LayoutInflater inflater, CommonPagingListDelegate commonPagingListDelegate, LoadDataListen loadDataListen) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.commonPagingListDelegate = commonPagingListDelegate;
		this.loadDataListen = loadDataListen;
		listDataLoadWrap = new LoadListDataWrap(context, new ListDataLoadWrapDelegateImpl());
		pagingListViewWrap = commonPagingListDelegate.getPagingListViewWrap(new PagingListViewWrapDelegateImpl());
		loadListDataErrorViewWrap = new LoadListDataErrorViewWrap(new LoadListDataErrorViewWrapDelegateImpl());
	}


	/**
	 * <br>功能简述:设置刷新，添加个数据需要刷新视图时候调用
	 */
	public void updateListView(){
		// Always passes false as the failure flag, unlike the load callbacks, which pass
		// isLastLoadFail.
		pagingListViewWrap.updateListView(inflater,false);
	}


	/**
	 * <br>功能简述:加载列表数据
	 */
	public void loadListData() {
		// Local lists are refilled from the start rather than paged.
		if (commonPagingListDelegate.isNeedLoadList()) {
			listDataLoadWrap.loadListData();
		} else {
			commonPagingListDelegate.LoadLocalReflash();
		}
	}


	/**
	 * <br>功能简述:获取listview对象
	 */
	public ListView getListView(){
		return pagingListViewWrap.getListView();
	}


	public void resetPageVo(){
		listDataLoadWrap.resetPageVo();
	}

	/**
	 * Reaches notifyLoadListSuccess as isCoverDate. With page 1 it makes the existing data clear
	 * before the response is appended.
	 */
	public void setCoverDate(boolean isCoverDate){
		listDataLoadWrap.setCoverDate(isCoverDate);
	}
	/**
	 * <br>功能简述:获取数据列表的适配器
	 */
	public BaseAdapter getListAdapter(){
		return pagingListViewWrap.getListAdapter();
	}

	/**
	 * <br>功能简述:获取刷新状态字段
	 */
	public boolean isListViewRefreshing(){
		return pagingListViewWrap.isListViewRefreshing();
	}

	/**
	 * <br>功能简述:顶部刷新，启动刷新数据
     */
	public void setListViewRefreshing() {
		pagingListViewWrap.setListViewRefreshing();
	}

	/**
	 * <br>功能简述:获取头部view的tag
	 */
	public String getListHeaderViewTag() {
		return pagingListViewWrap.getListHeaderViewTag();
	}

	public View getListHeaderView() {
		return pagingListViewWrap.getListHeaderView();
	}

	/**
	 * <br>功能简述:切换到该fragment 当列表数据为空时，重新拉取 列表数据
     */
	public void reloadFragmentListData() {
		//如果当前页没有数据的时候，再重新刷新
		if(!listDataLoadWrap.isListDataLoading() && !pagingListViewWrap.isListViewRefreshing() && commonPagingListDelegate.getViewListData() != null && commonPagingListDelegate.getViewListData().size() == 0){
			((PagingRefreshingListViewWrap)pagingListViewWrap).setListViewRefreshing();
			// Runs only when no load is in flight, the list is not refreshing, and the page's list
			// is non-null and empty. The cast requires the wrapper to be a
			// PagingRefreshingListViewWrap.
			if (commonPagingListDelegate.isNeedLoadList()) {
				listDataLoadWrap.loadListData();
			} else {
				commonPagingListDelegate.LoadLocalReflash();
			}
		}
	}
	
	/**
	 * <br>功能简述:刷新列表数据
	 */
	public void reFreshingListData() {
		// A load already in flight makes this a no-op, so repeated refreshes don't start parallel
		// requests.
		if (!listDataLoadWrap.isListDataLoading()) {
			((PagingRefreshingListViewWrap)pagingListViewWrap).setListViewRefreshing();
			if (commonPagingListDelegate.isNeedLoadList()) {
				// Goes back through the outer loadListData, which checks isNeedLoadList a second
				// time.
				loadListData();

			} else {
				commonPagingListDelegate.LoadLocalReflash();
			}

		}
	}


	/**
	 * Answers LoadListDataWrap's request questions from the page delegate and turns its callbacks
	 * into view changes.
	 */
	private class ListDataLoadWrapDelegateImpl implements ListDataLoadWrapDelegate {

		/**
		 * Image id chosen at the last page-1 failure.
		 */
		private int erroImId;

		@Override
		public String getAppRequestServerUrl() {
			return commonPagingListDelegate.getCustomAppRequestServerUrl();
		}


		@Override
		public HashMap<String, String> getRequestHeaderMap() {
			return commonPagingListDelegate.getCustomRequestHeaderMap();
		}

		@Override
		public HashMap<String, String> getRequestBodyMap() {
			return commonPagingListDelegate.getCustomRequestBodyMap();
		}

		@Override
		public int getRequestPageSize() {
			return commonPagingListDelegate.getCustomRequestPageSize();
		}

		@Override
		public ResponseBodyBase getResponseBodyFromJson(String responseStr) {
			return commonPagingListDelegate.getCustomResponseBodyFromJson(responseStr);
		}



		@Override
		public boolean isListViewRefreshing() {
			return pagingListViewWrap.isListViewRefreshing();
		}




		@Override
		public PagerVo getPageVo() {
			return commonPagingListDelegate.getPageVo();
		}

		@Override
		public void notifyLoadListFailure(int curLoadPage,boolean isNetErron) {
			isLastLoadFail = true;
			if (loadDataListen != null)
				loadDataListen.notifyLoadListFailure();
			// A page-1 failure with isShowEmpty replaces the whole container with an error view.
			// Any other failure keeps the list and shows a tap-to-reload footer. With
			// ifNeedDataWhenListEmpty set, that path also redraws the list and adds the empty
			// footer.
			if (curLoadPage ==1 &&  commonPagingListDelegate.isShowEmpty() ) {
				if(isNetErron) {
					erroImId = commonPagingListDelegate.getNetErroImgId();
				} else {
					erroImId = commonPagingListDelegate.getloadErroImgId();
				}
				loadListDataErrorViewWrap.setLoadFirstPageDataFailureView(context, inflater,erroImId);
			} else {
				pagingListViewWrap.setFooterLoadCurPageView(inflater, context.getResources().getString(R.string.click_reload_tip));
				if(commonPagingListDelegate.ifNeedDataWhenListEmpty()){
					pagingListViewWrap.updateListView(inflater, isLastLoadFail);
					pagingListViewWrap.setFooterEmptyView(inflater);
				}
			}
			
		}

		@Override
		public void notifyLoadListSuccess(ResponseBodyBase resultBody,int curLoadPage, boolean isCoverDate) {
			// resultBody must be non-null, since getList is called on it before any check.
			List voList = resultBody.getList();
			// Size of this response's list, or 0 when the list is null or empty.
			int serverResponseCurPageCount = 0;
			if (voList!= null && voList.size() != 0)
				serverResponseCurPageCount = voList.size();
			if (resultBody != null && loadDataListen != null) {
				loadDataListen.updateHeadData(resultBody);
			}

			// An empty first page tries three cases in order. ifNeedDataWhenListEmpty keeps
			// non-list data via addAll and shows the empty footer. isShowEmpty clears the list and
			// covers it with the empty view. A present header view only gets the empty footer. If
			// none applies, the general path below runs.
			if (serverResponseCurPageCount == 0&& curLoadPage == 1) {
				if (commonPagingListDelegate.ifNeedDataWhenListEmpty()) {
					// 需要加载空的
					/**
					 * 如果是强制刷新，如下拉刷新，或顶部刷新调用，那么要清空原列表
					 */
					if ((pagingListViewWrap.isListViewRefreshing()||(curLoadPage==1&&isCoverDate)) && commonPagingListDelegate!=null&&commonPagingListDelegate.getViewListData()!=null) {
						commonPagingListDelegate.getViewListData().clear();
					}
					commonPagingListDelegate.addAll(resultBody);
					pagingListViewWrap.updateListView(inflater,isLastLoadFail);
					pagingListViewWrap.setFooterEmptyView(inflater);
					return;
				} else if (commonPagingListDelegate.isShowEmpty()) {
					emptyString = commonPagingListDelegate.getEmptyString();
					emptyImgId = commonPagingListDelegate.getEmptyImgId();

					// 更新空页面
					commonPagingListDelegate.getViewListData().clear();

					pagingListViewWrap.updateListView(inflater,isLastLoadFail);

					loadListDataErrorViewWrap.setLoadDataResponseEmptyView(pagingListViewWrap, inflater, emptyString, emptyImgId);
					return;
				} else if (getListHeaderView() != null) {
					pagingListViewWrap.setFooterEmptyView(inflater);
					return;
				}
			}
			if (voList != null&&voList.size()>0) {
				// Items are replaced only on a refresh, or on page 1 with cover set. Otherwise
				// they are appended: page 3 with 20 items after 40 shown gives 60.
				if((pagingListViewWrap.isListViewRefreshing()||(curLoadPage==1&&isCoverDate)) && commonPagingListDelegate!=null&&commonPagingListDelegate.getViewListData()!=null){ //正常处理
					commonPagingListDelegate.getViewListData().clear();
				}
				commonPagingListDelegate.addAll(resultBody);
			} else {
				// An empty response clears on any page-1 load, without needing the cover flag.
				if((pagingListViewWrap.isListViewRefreshing()||curLoadPage==1)  && commonPagingListDelegate!=null&&commonPagingListDelegate.getViewListData()!=null){ //正常处理
					commonPagingListDelegate.getViewListData().clear();
				}
			}
			pagingListViewWrap.updateListView(inflater,isLastLoadFail);
			boolean isShowFooterView = false;
			// The loading footer shows only when this page had items and the server total exceeds
			// what is shown. With a total of 45 and 20 per page, page 2 leaves 40 of 45 and keeps
			// the footer; page 3 brings 45 and drops it.
			if(serverResponseCurPageCount > 0 && commonPagingListDelegate.getViewListData() != null && listDataLoadWrap.getServerResponseTotalCount() > commonPagingListDelegate.getViewListData().size()){
				isShowFooterView = true;
			}
			// Custom load-more always keeps the loading footer, so the no-more view never appears
			// then.
			if(commonPagingListDelegate.isCustomLoadMoreData()){
				isShowFooterView = true;
			}
			if(!isShowFooterView && commonPagingListDelegate.ifShowNoMoreView()){
				pagingListViewWrap.setFooterNoMoreView(inflater);
			}else{
				pagingListViewWrap.setFooterLoadingView(isShowFooterView);
			}
			if (loadDataListen != null) {
				loadDataListen.notifyLoadListSuccess();
			}
			// The early returns above leave this flag unchanged.
			isLastLoadFail = false;
		}

		@Override
		public void notifyLoadListEnd() {
			if (loadDataListen != null)
				loadDataListen.notifyLoadListEnd();
			// Runs after both success and failure, so a pull-to-refresh indicator is always ended.
			if (pagingListViewWrap.isListViewRefreshing())
				pagingListViewWrap.refreshComplete();
		}

		@Override
		public String getResponseCacheData(int curpage) {
			return commonPagingListDelegate.getCustomResponseCacheData(curpage);
		}

		@Override
		public void cacheServerResponseData(String responseString, int curpage) {
			commonPagingListDelegate.cacheCustomServerResponseData(responseString, curpage);
		}

		@Override
		public void notifyLoadListStart() {
			if (loadDataListen != null)
				loadDataListen.notifyLoadListStart();
		}

	}



	/**
	 * Shows error, reloading and empty views by removing every child of the page's container and
	 * adding the new view at MATCH_PARENT size.
	 */
	private class LoadListDataErrorViewWrapDelegateImpl implements LoadListDataErrorViewWrapDelegate {

		@Override
		public void addLoadFirstPageDataFailureView(View errorView) {
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(errorView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}

		@Override
		public void addFirstPageReloadingView(View loadingView) {
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(loadingView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// Showing the reloading view also starts the load again, by network or from local
			// data.
			if (commonPagingListDelegate.isNeedLoadList())
                listDataLoadWrap.loadListData();
            else
	                commonPagingListDelegate.LoadLocalReflash();
		}

		@Override
		public void addEmptyView(View emptyView) {
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(emptyView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		}

		@Override
		public void initViewEnvent(View view) {

			commonPagingListDelegate.initEmtyViewEvent(view);
		}


	}


	/**
	 * Lets the list wrapper read load state, trigger loads and build adapter rows through the page
	 * delegate.
	 */
	private class PagingListViewWrapDelegateImpl implements PagingListViewWrapDelegate {
	
		@Override
		public  boolean  isListDataLoading(){
			return  listDataLoadWrap.isListDataLoading();
		}
		
		@Override
		public void  loadListData(){
			// The same network-or-local choice as the outer loadListData.
			if (commonPagingListDelegate.isNeedLoadList()) {
                listDataLoadWrap.loadListData();
            } else {
                commonPagingListDelegate.LoadLocalReflash();
            }

		}

		@Override
		public void addListViewToContainer(View listView) {
			commonPagingListDelegate.addCustomListViewToContainer(listView);
		}



		//获取自定义适配器的分项个数
		@Override
		public int getListCount(){
			return commonPagingListDelegate.getCustomListCount();
		}

		@Override
		public int getListViewItemType(int position) {
			return commonPagingListDelegate.getCustomListViewItemType(position);
		}

		//获取自定义适配器的分项类型个数
		@Override
		public int getListViewTypeCount() {
			return commonPagingListDelegate.getCustomListViewTypeCount();
		}

		//自定义适配器的getItem是否可以
		@Override
		public boolean isAdapterItemEnable(int position) {
			return commonPagingListDelegate.isCustomAdapterItemEnable(position);
		}

		@Override
		public View getCovertView(int position, View convertView, ViewGroup parent) {
			return commonPagingListDelegate.getCustomCovertView(position, convertView, parent);
		}

		@Override
		public void initCovertView(View convertView, int position) {
			commonPagingListDelegate.initCustomCovertView(convertView, position);
		}

		@Override
		public View getEmptyFooterView() {
			return commonPagingListDelegate.getCustomEmptyFooterView();
		}

		@Override
		public boolean ifShowNoMoreView() {
			return commonPagingListDelegate.ifShowNoMoreView();
		}

		@Override
		public ViewGroup getContainerView() {
			return commonPagingListDelegate.getContainerView();
		}

		@Override
		public boolean isCustomLoadMoreData() {
			return commonPagingListDelegate.isCustomLoadMoreData();
		}

		@Override
		public boolean isNeedLoadList() {
			return commonPagingListDelegate.isNeedLoadList();
		}

		@Override
		public void LoadLocalMore() {
			commonPagingListDelegate.LoadLocalMore();
		}

		@Override
		public void LoadLocalReflash() {
			commonPagingListDelegate.LoadLocalReflash();
		}

	}






	
}
