/*
 * Base activity for screens that show a paged server list. It builds a CommonPagingList in
 * onCreate and answers that list's delegate and load-listener callbacks, mostly with defaults that
 * subclasses override. Subclasses supply the request type, the backing data list and the row
 * views. The paging list calls back here for the row count, request URL, headers, page size, JSON
 * parsing and response caching, and parsed pages are appended to the subclass list through addAll.
 * Most protected helpers forward to commonPagingList, so they work only after onCreate has run.
 */
package com.obnovan.base.uibase.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import java.util.List;

public abstract class ListBaseActivity extends TopBarBaseActivity implements CommonPagingListDelegate,
	LoadDataListen{
	
	/**
	 * Assigned in onCreate; only resetPageVo checks it for null, so the other forwarding methods
	 * throw NullPointerException if called earlier.
	 */
	private CommonPagingList commonPagingList;
	protected Context context;
	/**
	 * This field hides the superclass field of the same name; both are set from
	 * LayoutInflater.from in their own onCreate.
	 */
	protected LayoutInflater inflater;
	protected ViewGroup containerView;
	public void resetPageVo(){
		if(commonPagingList != null)
			commonPagingList.resetPageVo();
	}
	
	public boolean isNeedLoadList() {
		return true;
	}
	
	public void LoadLocalReflash(){
		
	}
	
	public void LoadLocalMore(){
		
	}
	
	public void moveToTop(){
       if( getListView() != null){
    	   getListView().setSelection(0);
       }
	}
	
	public String getEmptyString() {
		return "啊哦,没有找到你想要的~";
	}
	
	public int getEmptyImgId() {
		return R.drawable.common_emty_icon;
	}
	
	/**
	 * 获取网络错误图片
	 * 
	 * @return int
	 */
	public int getNetErroImgId() {
		return R.drawable.common_net_error_icon;
	}	
	
	
	
	/**
	 * 获取加载失败的图片
	 * @return
	 */
	public int getloadErroImgId() {
		return R.drawable.common_net_error_icon;
		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		inflater = LayoutInflater.from(context);
		// Runs after super.onCreate has set the content view, and passes this activity as both the
		// paging delegate and the load listener.
		commonPagingList = new CommonPagingList(context,inflater,this,this);		
	}
	
	public PagerVo getPageVo(){//子类按需要重写此方法
		return null;
	}
	
	/**是否允许加载数据.默认都允许子类按需求自行重写*/
	public boolean isAllowLoadListDate(){
		return true;
	}
	
	/**设置ListView自动刷新**/
	public void setListViewRefreshing(){
		commonPagingList.setListViewRefreshing();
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
	
	public void updateHeadData(ResponseBodyBase resultBod) {
		
	}
	
	public PagingListViewWrapBase getPagingListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate) {
		return null;
	}
	
	public ViewGroup getContainerView(){
		return containerView;
	}
	
	///////////////////////////CommonPagingListDelegate Begin//////////////////////////////
	@Override
	public int getCustomListCount() {
		// The row count is the size of the subclass list, so getViewListData must not return null.
		return getViewListData().size();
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
		// Returns false for every position unless a subclass overrides it.
		return false;
	}
		
	@Override
	public View getCustomEmptyFooterView() {
		return null;
	}
	
	public void initEmtyViewEvent(View tv_go_envet){
		
	}
	//////////////////////////////////////////////////////////////////////////////////////
	
	///////////////////////////LoadDataListen Begin/////////////////////////////
	@Override
	public String getCustomAppRequestServerUrl() {
		return RequestClient.getBaseDataInterfaceUrl();
	}
	
	@Override
	public HashMap<String, String> getCustomRequestHeaderMap() {
		// The header map is rebuilt on every request. The token is added only when it is
		// non-empty, so a request without a login leaves the key out instead of sending an empty
		// value.
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("reqtype", getCustomRequestType());
		headerMap.put("src", ChannelCode.getChannelCode(context));
		String token = getUserInfoUtil().getSpUserToken();
		if(!StringUtil.isEmpty(token)){
			headerMap.put("token", token);
		}
		headerMap.put("version", StringUtil.getVersionName(context));
		headerMap.put("imei", DeviceInfoUtil.getIMEI(context));
		return headerMap;
	}
	
	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		return null;
	}
	
	@Override
	public int getCustomRequestPageSize() {
		return 12;
	}
	
	public boolean isCustomLoadMoreData(){
		return false;
	}
	
	@Override
	public ResponseBodyBase getCustomResponseBodyFromJson(String responseStr) {
		// Parsing is keyed by the same request type that was used for the request headers.
		return InterfaceResultParser.getResponseBodyFromJson(this,getCustomRequestType(), responseStr);
		
	}

	@Override
	public void addAll(ResponseBodyBase resultBody) {
		// Appends and never clears, so each page is added after the rows already loaded; a body
		// with a null list leaves the data unchanged.
		if(resultBody.getList() != null)
			getViewListData().addAll(resultBody.getList());
	}

	@Override
	abstract public String getCustomRequestType();

	/**
	 * One-shot flag: only the first call on this activity reads the cache. If page 1 is asked
	 * first it may return cached data, and every later call, for any page, returns null.
	 */
	private boolean hadLoadedCacheData = false;
	@Override
	public String getCustomResponseCacheData(int curPage) {
		String responseCacheData = null;
		if(!hadLoadedCacheData){
			hadLoadedCacheData = true;
			ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();
			responseCacheData = cachePolicy.getResponseCacheData(getCustomRequestType(), curPage);
		}
		return responseCacheData;
	}

	@Override
	public void cacheCustomServerResponseData(String responseString, int curPage) {
		ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();
		try {
			// Stored as UTF-8 bytes; every Java platform must support UTF-8, so the catch only
			// logs the error.
			cachePolicy.cacheResponseData(getCustomRequestType(), curPage, responseString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	////////////////////////LoadDataListen End//////////////////////////////
	
	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return false;
	}
	
    //列表数据,用于ListAdapter数据源
	abstract public List getViewListData();
	
	abstract public void addCustomListViewToContainer(View customTopContainerView);
	
	abstract public View getCustomCovertView(int position, View convertView, ViewGroup parent);
	
	
	abstract public void initCustomCovertView(View covertView,int position);
	
	@Override
	public boolean ifShowNoMoreView() {
		return false;
	}
	
	public boolean isShowEmpty(){
		// The empty view is used only when the paging list has no header view.
		return commonPagingList.getListHeaderView() == null;
	}
	
	protected View getListHeaderView(){
		return commonPagingList.getListHeaderView();
	}
	
	protected void updateListView(){
		commonPagingList.updateListView();
	}
	
	protected void loadListData(){
		commonPagingList.loadListData();
	}
	
	protected ListView getListView(){
		return commonPagingList.getListView();
	}
	
	protected BaseAdapter getListAdapter(){
		return commonPagingList.getListAdapter();
	}
	
	protected boolean isListViewRefreshing(){
		return commonPagingList.isListViewRefreshing();
	}
	
	protected String getListHeaderViewTag(){
		return commonPagingList.getListHeaderViewTag();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
    
}
