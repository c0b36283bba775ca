/*
 * Callback contract a page implements to drive CommonPagingList. It supplies the list wrapper, the
 * request URL, header and body maps, page size, JSON parsing, per-page response caching, adapter
 * rows, and the empty and error visuals. CommonPagingList's inner delegates forward their
 * questions here, mostly to the matching getCustom... method. isNeedLoadList chooses between a
 * network fetch and filling from local data through LoadLocalReflash or LoadLocalMore.
 * getViewListData is the list CommonPagingList clears on a refresh, or on page 1 with cover set,
 * before addAll appends a response.
 */
package com.obnovan.base.paging.interfacePaging;

import android.view.View;
import android.view.ViewGroup;

import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;

import java.util.HashMap;
import java.util.List;

public interface CommonPagingListDelegate {


    /**
     * Called once from the CommonPagingList constructor with a delegate backed by that instance.
     * The returned wrapper does all later view work. reloadFragmentListData and reFreshingListData
     * cast it to PagingRefreshingListViewWrap, so it must be of that type for those calls.
     */
    public PagingListViewWrapBase getPagingListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate);

    /*以下是表达逻辑的相关辅助方法*/

    //将页面列表数据性质分为两种，一种是从网络上取的数据，一种是本地数据，自己用list实现的

    //是否需要从网络上加载列表
    public boolean isNeedLoadList();

    //刷新时，本地加载并填充本地数据
    public void LoadLocalReflash();

    //加载更多时，本地加载并填充余下的本地数据
    public void LoadLocalMore();


    //获取分页信息
    public PagerVo getPageVo();

    //页面的展示的数据（只针对从网络上取数据的列表）
    public List getViewListData();

    //结果集添加
    public void addAll(ResponseBodyBase resultBody);


    /*以下是列表处理模块*/
    //获得请求服务器地址
    public String getCustomAppRequestServerUrl();

    //获得请求头
    public HashMap<String, String> getCustomRequestHeaderMap();

    //获得请求主体
    public HashMap<String, String> getCustomRequestBodyMap();

    //获得请求每页条数请求参数
    public int getCustomRequestPageSize();

    //获得根据请求类型获得返回的bodyvo实例
    public ResponseBodyBase getCustomResponseBodyFromJson(String responseStr);

    //获得某页的返回数据的缓存数据
    public String getCustomResponseCacheData(int curPage);

    //缓存是否本分页的服务端返回数据
    public void cacheCustomServerResponseData(String responseString, int curPage);

    //添加ListView到容器
    public void addCustomListViewToContainer(View listView);

    //获取网络加载的出错时显示内容的id
    public int getNetErroImgId();

    //获取服务器加载内容出错的内容资源id
    public int getloadErroImgId();

    //获取返回数据为空时，要展示的图片资源id
    public int getEmptyImgId();

    //获取返回数据为空时，要展示的内容
    public String getEmptyString();

    //获取返回数据为空点击图像时，初始化事件的方法
    public void initEmtyViewEvent(View view);

    //数据为空时是否展示空页面
    public boolean isShowEmpty();

    //获取自定义适配器的分项个数
    public int getCustomListCount();

    //获取自定义适配器的分项类型
    public int getCustomListViewItemType(int position);

    //获取自定义适配器的分项类型个数
    public int getCustomListViewTypeCount();

    //自定义适配器的getItem是否可以
    public boolean isCustomAdapterItemEnable(int position);

    //获得自定义适配器的convertview，此covertview已经通用的填入了数据，需要初始化，绑定事件的需要另外初始化
    public View getCustomCovertView(int position, View convertView, ViewGroup parent);

    /**
     * Reached through PagingListViewWrapDelegate.initCovertView, with the row view and its
     * position.
     */
    public void initCustomCovertView(View convertView, int position);

    //当列表为空时,需要填补的view.如果不需要填补，返回null
    public View getCustomEmptyFooterView();

    //是否结果集以上的数据也显示
    public boolean ifNeedDataWhenListEmpty();

    //获得要添加的covertview的根节点view
    public ViewGroup getContainerView();

    /**
     * Read after a successful load when no loading footer is to be shown; true puts the no-more
     * footer in its place.
     */
    public boolean ifShowNoMoreView();

    //是否自定义上拉刷新逻辑
    public boolean isCustomLoadMoreData();
}
