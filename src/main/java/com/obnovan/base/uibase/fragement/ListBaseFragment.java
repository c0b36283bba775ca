/*
 * Abstract fragment that makes BaseFragment a paged list screen by acting as both the delegate and
 * the load listener of a CommonPagingList. The list object is created in onCreate after the base
 * class has set mActivity and inflater, and most list actions here forward to it. Subclasses
 * supply the request type, layout, list wrapper and row views. This class supplies the server URL,
 * a header map built fresh on each call, a page size of 12 and JSON parsing keyed by request type.
 * Responses are cached per request type and page, and a cached copy is returned at most once per
 * fragment instance.
 */
package com.obnovan.base.uibase.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.loopj.ResponseCachePolicy;
import com.evvidor.hitlive.global.ChannelCode;
import com.evvidor.hitlive.global.RequestClient;
import com.obnovan.base.paging.interfacePaging.CommonPagingListDelegate;
import com.obnovan.base.paging.interfacePaging.LoadDataListen;
import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.CommonPagingList;
import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public abstract class ListBaseFragment extends BaseFragment implements CommonPagingListDelegate, LoadDataListen {

	private CommonPagingList commonPagingList;
	/**
	 * Set on the first cache lookup, so only that lookup can return cached data and every later
	 * one gets null.
	 */
	private boolean hadLoadedCacheData = false;

	private void init(){
		// Relies on super.onCreate having run first, since mActivity and inflater are passed to
		// the paging list.
		mToken = getUserInfoUtil().getSpUserToken();
		this.commonPagingList = new CommonPagingList(mActivity, inflater, this, this);
	}

	public void moveToTop(){
		if(getListView()!=null) {
			getListView().setSelection(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Static, so one token value is shared by every ListBaseFragment. It is refreshed in init, in
	 * onResume and on each header build.
	 */
	static String mToken = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		mToken = getUserInfoUtil().getSpUserToken();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public ViewGroup getContainerView() {
		return containerView;
	}

	@Override
	public boolean isNeedLoadList() {
		return true;
	}

	@Override
	public void notifyLoadListSuccess() {
	}

	@Override
	public void notifyLoadListFailure() {
	}

	@Override
	public void notifyLoadListEnd() {
	}

	@Override
	public void notifyLoadListStart() {
	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBody) {
	}

	@Override
	public int getCustomListCount() {
		// Reads the size of the subclass data list directly, so getViewListData must not return
		// null.
		return getViewListData().size();
	}

	/**
	 * <li>描述：空页面的时候显示的提示语</li>
	 * @return
	 */
	@Override
	public String getEmptyString(){
		return "啊哦,没有找到你想要的~";
	}
	
	/**
	 * <li>描述：空页面的图片</li>
	 * @return
	 */
	@Override
	public int getEmptyImgId(){
		return R.drawable.common_emty_icon;
	}
	
	/**
	 * <li>描述：网络故障的图片</li>
	 * @return
	 */
	@Override
	public int getNetErroImgId(){
		return R.drawable.common_net_error_icon;
	}
	
	/**
	 * <li>描述：加载失败的图片</li>
	 * @return
	 */
	@Override
	public int getloadErroImgId(){
		return R.drawable.common_net_error_icon;
	}

	@Override
	public int getCustomListViewItemType(int position) {
		return 0;
	}

	@Override
	public int getCustomListViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isCustomAdapterItemEnable(int position) {
		// False for every position unless a subclass overrides it.
		return false;
	}

	/**
	 * <li>描述：是否自定义加载数据，默认是用系统的加载数据</li>
	 * @return  <li>true 自定义加载</li>
	 */
	@Override
	public boolean isCustomLoadMoreData() {
		return false;
	}

	@Override
	public View getCustomEmptyFooterView() {
		return null;
	}

	@Override
	public String getCustomAppRequestServerUrl() {
		return RequestClient.getBaseDataInterfaceUrl();
	}

	@Override
	public HashMap<String, String> getCustomRequestHeaderMap() {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("reqtype", getCustomRequestType());
		headerMap.put("src", ChannelCode.getChannelCode(this.mActivity));
		// Read again on each call so that a changed stored token is picked up; the token header is
		// left out when the token is empty.
		mToken = getUserInfoUtil().getSpUserToken();
		if(!StringUtil.isEmpty(mToken)){
			headerMap.put("token", mToken);
		}
		headerMap.put("version", StringUtil.getVersionName(this.mActivity));
        // The IMEI is put into the map exactly as DeviceInfoUtil returns it.
        String imei = DeviceInfoUtil.getIMEI(mActivity);
        headerMap.put("imei", imei);
		return headerMap;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		return null;
	}

	@Override
	public int getCustomRequestPageSize() {
		// Twelve items per page unless a subclass overrides this.
		return 12;
	}

	@Override
	public ResponseBodyBase getCustomResponseBodyFromJson(String responseStr) {
		return InterfaceResultParser.getResponseBodyFromJson(this.mActivity,
				getCustomRequestType(), responseStr);
	}

	@Override
	public void addAll(ResponseBodyBase resultBody) {
		// A response with a null list adds nothing; otherwise its items are appended to the
		// existing data.
		if (resultBody.getList() != null) {
			getViewListData().addAll(resultBody.getList());
		}
	}

	@Override
	public String getCustomResponseCacheData(int curPage) {
		// Example: the first call, for page 1, returns the cache stored under the request type and
		// page 1. Any later call, for page 1 or page 2, returns null, because the flag is never
		// reset.
		if(!hadLoadedCacheData) {
			hadLoadedCacheData = true;
			ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();
			return cachePolicy.getResponseCacheData(getCustomRequestType(), curPage);
		} else {
			return null;
		}
	}

	@Override
	public void cacheCustomServerResponseData(String responseString, int curPage) {
		ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();
		try {
			// Stored as UTF-8 bytes under the request type and page, overwriting by that key as
			// ResponseCachePolicy decides.
			cachePolicy.cacheResponseData(getCustomRequestType(), curPage, responseString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}


	public boolean isShowEmpty() {
		// True exactly when the paging list reports no header view.
		View heaView = commonPagingList.getListHeaderView();
		return  heaView == null;
	}
	protected View getListHeaderView()  {
		return commonPagingList.getListHeaderView();
	}

	@Override
	public void LoadLocalReflash() {
	}

	@Override
	public void LoadLocalMore() {
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return false;
	}

	@Override
	public boolean ifShowNoMoreView() {
		return false;
	}

	public abstract void addCustomListViewToContainer(final View listViewWrapContainerView);

	public String getListHeaderViewTag() {
		return commonPagingList.getListHeaderViewTag();
	}

	public abstract View getCustomCovertView(int position,
                                             View convertView, ViewGroup parent);

	public abstract String getCustomRequestType();

	public abstract int getLayoutId();

	public abstract PagingListViewWrapBase getPagingListViewWrap(
			PagingListViewWrapDelegate delegate);

	public abstract void initCustomCovertView(View convertView, int position);

	public void updateListView(){
		commonPagingList.updateListView();
	}

	public void loadListData() {

		commonPagingList.loadListData();
	}

	public boolean isAllowLoadListDate() {
		return true;
	}

	public void resetPageVo() {
		this.commonPagingList.resetPageVo();
	}

	public void setCoverDate(boolean isCoverDate) {
		this.commonPagingList.setCoverDate(isCoverDate);
	}

	public ListView getListView() {
		// Checks commonPagingList for null, so moveToTop and other callers get null rather than an
		// exception before init runs.
		return commonPagingList != null ? commonPagingList.getListView() : null;
	}

	public PagerVo getPageVo() {
		// Returns null unless a subclass overrides it.
		return null;
	}

	public BaseAdapter getListAdapter() {
		return commonPagingList.getListAdapter();
	}

	public boolean isListViewRefreshing() {
		return commonPagingList.isListViewRefreshing();
	}

	public void setListViewRefreshing() {
		commonPagingList.setListViewRefreshing();
	}

	/**
	 * <li>描述：重新加载列表数据</li>
	 */
	protected void reloadFragmentListData(){
		// Guarded against a list not yet created, while reFreshingListData below assumes init has
		// already run.
		if(commonPagingList!=null){
			commonPagingList.reloadFragmentListData();
		}
	}

	/**
	 * <li>描述：重置列表并加载</li>
	 */
	protected void reFreshingListData(){
		commonPagingList.reFreshingListData();
	}

	@Override
	public void initEmtyViewEvent(View tv_go_envet) {

	}
}
