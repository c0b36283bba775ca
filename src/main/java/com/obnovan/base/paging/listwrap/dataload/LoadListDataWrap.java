/*
 * Loads one page of a paged list with an HTTP POST, and shows any cached data for that page first.
 * loadListData picks the page number, builds the JSON body, replays the cache through
 * handleServerResponse, then sends the request. A successful reply goes through the same parser,
 * while a failure rolls the pager back one page. A parsed server reply stores the pager and total
 * row count, and these feed the next request's page number and body. Callbacks skip delegate
 * notification once the hosting Activity is finishing.
 */
package com.obnovan.base.paging.listwrap.dataload;

import android.app.Activity;
import android.content.Context;

import com.evvidor.hitlive.R;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.interfacePaging.ListDataLoadWrapDelegate;
import com.obnovan.base.paging.loopj.PagingRequestClient;
import com.obnovan.base.paging.loopj.PagingRequestPostJsonWrap;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.ToastTools;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 专门请求分页数据列表库
 * 
 */
public class LoadListDataWrap {
	private static final String TAG = "interface";
	private Context context;
	private ListDataLoadWrapDelegate listDataLoadWrapDelegate;

	private PagerVo pageVo;
	private int totalCount;

	public void setPageVo(PagerVo pageVo) {
		this.pageVo = pageVo;
	}

	public PagerVo getPageVo() {
		// The delegate's pager wins over the one stored here, so setPageVo has no visible effect
		// while the delegate returns a pager.
		if (listDataLoadWrapDelegate.getPageVo() != null) {
			return listDataLoadWrapDelegate.getPageVo();
		}
		return pageVo;
	}

	/**
	 * With no stored pager and none from the delegate, getLoadPage falls back to 0 + 1, so the
	 * next load asks for page 1.
	 */
	public void resetPageVo() {
		if (pageVo != null) {
			pageVo = null;
		}
	}

	/**
	 * Passed unchanged to notifyLoadListSuccess for both cached and server results; defaults to
	 * true.
	 */
	boolean isCoverDate = true;

	/**
	 * 设置加载下一页时是否覆盖本页数据
	 * 
	 * @param isCoverDate
	 */
	public void setCoverDate(boolean isCoverDate) {
		this.isCoverDate = isCoverDate;
	}

	/**
	 * Set when loadListData starts and cleared in onFinish, even when the Activity is finishing.
	 */
	private boolean isListLoading = false;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param listDataLoadWrapDelegate
	 */
	public LoadListDataWrap(Context context, ListDataLoadWrapDelegate listDataLoadWrapDelegate) {
		this.context = context;
		this.listDataLoadWrapDelegate = listDataLoadWrapDelegate;
	}

	/**
	 * 加载新的一页
	 */
	public void loadListData() {
		this.isListLoading = true;
		HashMap<String, String> bodyMap = listDataLoadWrapDelegate.getRequestBodyMap();

		// Final so the callbacks can roll the pager back to curPage - 1 after a failure.
		final int curPage = getLoadPage();
		StringEntity stringEntity = PagingRequestPostJsonWrap.generateCommonPostEntity(
				listDataLoadWrapDelegate.getRequestHeaderMap(), curPage, listDataLoadWrapDelegate.getRequestPageSize(),
				totalCount, bodyMap);
		/**
		 * 存在缓存数据则立即展示
		 */
		if (stringEntity != null) {
			// The cache is handled before the request is sent, so cached rows show while the
			// request is in flight.
			handleCacheData(curPage, isCoverDate);
			PagingRequestClient.post(context, listDataLoadWrapDelegate.getAppRequestServerUrl(), stringEntity,
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							if (context instanceof Activity) {
								if (((Activity) context).isFinishing()) {
									return;
								}
							}
							listDataLoadWrapDelegate.notifyLoadListStart();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							if (context instanceof Activity) {
								if (((Activity) context).isFinishing()) {
									return;
								}
							}
							LogApp.i("interfaceresult_error", responseString);

							if (getPageVo() != null) {
								// Undoes the page advance so a retry asks for the same page: a
								// failed request for page 3 sets the current page to 2, and the
								// next getLoadPage returns 3 again.
								getPageVo().setCurrentPage(curPage - 1);
							}
							listDataLoadWrapDelegate.notifyLoadListFailure(curPage, true);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							if (context instanceof Activity) {
								if (((Activity) context).isFinishing()) {
									return;
								}
							}
							LogApp.i("interfaceresult", responseString);
							handleServerResponse(responseString, curPage, false, isCoverDate);
						}

						@Override
						public void onFinish() {
							// Cleared before the finishing check so the loading flag still resets
							// after the Activity has gone.
							isListLoading = false;
							if (context instanceof Activity) {
								if (((Activity) context).isFinishing()) {
									return;
								}
							}
							listDataLoadWrapDelegate.notifyLoadListEnd();
						}
					});
		}

	}

	/**
	 * 读取并处理cache数据
	 * 
	 * @param curPage
	 * @param isCoverDate
	 */
	private void handleCacheData(int curPage, boolean isCoverDate) {
		String cacheJsonStr = listDataLoadWrapDelegate.getResponseCacheData(curPage);
		if (!isEmptyStr(cacheJsonStr)) {
			/**
			 * 处理缓存数据
			 */
			handleServerResponse(cacheJsonStr, curPage, true, isCoverDate);
		}
	}

	/**
	 * 处理服务端或缓存返回的列表数据
	 * 
	 * @param responseString
	 * @param curPage
	 * @param isCacheData
	 * @param isCoverDate
	 */
	private synchronized void handleServerResponse(String responseString, final int curPage, boolean isCacheData,
			boolean isCoverDate) {

		Object listBody = null;
		ResponseBodyBase resultBody = listDataLoadWrapDelegate.getResponseBodyFromJson(responseString);
		if (resultBody != null) {

			ResultHeaderVo resultVo = resultBody.getHeader();
			if (resultVo != null) {
				String result = resultVo.getResult();
				// SUCCEED
				if ("1".equals(result)) {
					listBody = resultBody.getBody();
					if (listBody != null) {
						List<?> voList = resultBody.getList();
						/**
						 * 此处缓存数据逻辑
						 */
						if (isCacheData) {
							// Cached pages are shown only when they hold rows, and the return
							// skips the pager, totalCount and caching, so cache replay never
							// changes paging state.
							if (voList != null && voList.size() != 0) {
								/**
								 * 存在则直接展示
								 */
								listDataLoadWrapDelegate.notifyLoadListSuccess(resultBody, curPage, isCoverDate);
							}
							return;
						} else if (voList != null && voList.size() > 0) {
							// Only non-empty server pages are written to the cache.
							listDataLoadWrapDelegate.cacheServerResponseData(responseString, curPage);
						}
						if (resultBody.getPager() != null) {
							setPageVo(resultBody.getPager());
						}
						if (pageVo != null) {
							try {
								// totalCount is sent with the next request when its body is built.
								totalCount = pageVo.getTotalRows();
							} catch (Exception e) {

							}
						}
						listDataLoadWrapDelegate.notifyLoadListSuccess(resultBody, curPage, isCoverDate);
						return;
					}
				} else {
					if (!isCacheData) {
						listDataLoadWrapDelegate.notifyLoadListFailure(curPage, false);
						// Results "-18" and "-199" fail silently; any other result is shown to the
						// user as a raw toast.
						if (!"-18".equals(resultVo.getResult()) && !"-199".equals(resultVo.getResult())) {
							ToastTools.showToast(context, result);
						}
						if (getPageVo() != null) {
							getPageVo().setCurrentPage(curPage - 1);
						}
						return;
					}
				}
			}
		}
		// Reached when the JSON does not parse, the header is missing, or a success carries a null
		// body; failures while replaying the cache stay silent.
		if (!isCacheData) {
			listDataLoadWrapDelegate.notifyLoadListFailure(curPage, false);
			ToastTools.showToast(context, context.getString(R.string.request_failure));
		}

	}

	/**
	 * 列表数据是否正在加载
	 * 
	 * @return
	 */
	public boolean isListDataLoading() {
		return isListLoading;
	}

	public int getServerResponseTotalCount() {
		return totalCount;
	}

	/**
	 * 采用默认的 方式 获取加载页码
	 * 
	 * @return
	 */
	private int getLoadPage() {
		int curPage = 0;
		try {
			curPage = getPageVo().getCurrentPage();
		} catch (Exception e) {
		}
		// Advances from the current page, e.g. current page 2 requests page 3; a pull-to-refresh
		// always overrides this with page 1.
		curPage += 1;
		if (listDataLoadWrapDelegate.isListViewRefreshing()) {
			curPage = 1;// 刷新操作则加载第一页
		}
		return curPage;
	}

	/**
	 * 是否空字符串
	 * 
	 * @param str
	 * @return
	 */
	private boolean isEmptyStr(String str) {
		// The literal text "null" also counts as empty, so a cache entry holding that text is
		// ignored.
		return (str == null || "".equals(str) || "null".equals(str));
	}

}
