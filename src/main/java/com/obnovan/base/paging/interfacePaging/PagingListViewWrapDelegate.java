/*
 * Calls a list view wrapper makes back to its owner: load state, starting loads, adding the
 * ListView to the container, adapter row data, footer choices, and the choice between network and
 * local filling. CommonPagingList implements it by forwarding to the page delegate or its loader.
 */
package com.obnovan.base.paging.interfacePaging;

import android.view.View;
import android.view.ViewGroup;

public interface PagingListViewWrapDelegate {
	/**
	 *判断子类是否在加载列表
	 * 
	 * @return 正在加载列表，真；其他，假
	 */
	public  boolean  isListDataLoading();
	
	//加载数据
	public void loadListData();
	
	//添加ListView到容器
	public void addListViewToContainer(View listView);
	
	//获取自定义适配器的分项个数
	public int getListCount();
	
	//获取自定义适配器的分项类型
	public int getListViewItemType(int position);
	
	//获取自定义适配器的分项类型个数
	public int getListViewTypeCount();
	
	//自定义适配器的getItem是否可以
	public boolean isAdapterItemEnable(int position);
	
	//获得自定义适配器的convertview，此covertview已经通用的填入了数据，需要初始化，绑定事件的需要另外初始化
	public View getCovertView(int position, View convertView, ViewGroup parent);
	
	/**
	 * Forwarded unchanged to CommonPagingListDelegate.initCustomCovertView.
	 */
	public void initCovertView(View convertView,int position);
	
	//当列表为空时,需要填补的view.如果不需要填补，返回null
	public View getEmptyFooterView();
	
	//获得要添加的covertview的根节点view
	public ViewGroup getContainerView();
	
	//是否展示“没有更多了”的View。如果需要，返回true
	public boolean ifShowNoMoreView();
	
	//是否自定义上拉刷新逻辑
	public boolean isCustomLoadMoreData();
	
	//判断是否需要从网络加载列表
	public boolean isNeedLoadList();


	//刷新时，本地加载并填充本地数据
	public void LoadLocalReflash();

	//加载更多时，本地加载并填充余下的本地数据
	public void LoadLocalMore();
}
