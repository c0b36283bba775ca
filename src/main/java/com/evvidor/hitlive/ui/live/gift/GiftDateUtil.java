/*
 * Process-wide singleton that caches the gift catalogue split into pages for the gift pager.
 * loadDate posts request "F00.35" with the context last given to getInstace. On success it stores
 * the returned balance in user preferences, rebuilds mPageGiftVo and then forwards the result to
 * the caller's callback. The failure callbacks do nothing, so the cached pages stay as they were.
 * GiftUtil reads getmPageGiftVo when it builds its pager.
 */
package com.evvidor.hitlive.ui.live.gift;

import android.content.Context;
import android.text.TextUtils;

import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.gift_vo.GiftListBody;
import com.evvidor.hitlive.vo.gift_vo.GiftVo;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GiftDateUtil {
	private static GiftDateUtil instance;
	static WeakReference<Context> mContext;
	/**
	 * Number of gifts placed on each pager page.
	 */
	private final int pageSize=8;
	ArrayList<ArrayList<GiftVo>> mPageGiftVo = new ArrayList<ArrayList<GiftVo>>();
	public ArrayList<ArrayList<GiftVo>> getmPageGiftVo() {
		return mPageGiftVo;
	}
	/**
	 * True once at least one page exists; an empty gift list gives zero pages and false.
	 */
	public boolean hasDate(){
		return mPageGiftVo!=null&&mPageGiftVo.size()>0;
	}


	/**
	 * The stored context is replaced on every call, so loadDate uses the latest caller's context. It is held weakly.
	 */
	public static GiftDateUtil getInstace(Context context) {
		if (instance == null)
			instance = new GiftDateUtil();
		mContext = new WeakReference<Context>(context);
		return instance;
	}

	/**
	 * Replaces the pages with slices of the list. Example: 19 gifts give ceil(19/8) = 3 pages,
	 * covering [0,8), [8,16) and [16,19).
	 */
	private void initDate(ArrayList<GiftVo> mGiftvo) {
		mPageGiftVo.clear();
		int mSize=0;
		if((mGiftvo!=null)&&(mGiftvo.size()>=0)){
			mSize=(int) Math.ceil((double) mGiftvo.size() / pageSize);
		}
		for(int iPage=0;iPage<mSize;iPage++){
			int mStart=iPage* pageSize;
			int mEnd=mStart+ pageSize;
			
			// Clamps the last page when the count is not a multiple of the page size.
			if(mEnd>mGiftvo.size()){
				mEnd=mGiftvo.size();
			}
			ArrayList<GiftVo> mArrayList = new ArrayList<GiftVo>();
			for(int iInPage=mStart;iInPage<mEnd;iInPage++){
				mArrayList.add(mGiftvo.get(iInPage));
			}
			mPageGiftVo.add(mArrayList);
		}
	}

	public void loadDate(
			final RequestAbstraceCallBack mCommonRequestWrapDelegateAbstractImpl) {
		// Read once here; this is null if the context has already been collected.
		final Context context = mContext.get();
		HashMap<String, String> bodyMap = new HashMap<>();
		RequestWrap commonRequestWrap = new RequestWrap(context, "F00.35", bodyMap,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						// The response body is cast to GiftListBody, so this request must return
						// that type.
						ArrayList<GiftVo> mGiftvo = ((GiftListBody) resultBody)
								.getBody().getDetail();
						String Balance = ((GiftListBody) resultBody)
								.getBody().getAccount();
						// An empty balance leaves the stored balance unchanged.
						if(!TextUtils.isEmpty(Balance)){
							UserInfoPreUtil.getInstance(context).setSpUserAccount(Balance);
						}
						// A missing list is treated as empty, which clears all cached pages.
						if(mGiftvo==null){
							mGiftvo=new ArrayList<GiftVo>();
						}
						initDate(mGiftvo);
						// Callers are notified only after the pages are rebuilt, so they can read
						// them at once.
						if (mCommonRequestWrapDelegateAbstractImpl != null) {
							mCommonRequestWrapDelegateAbstractImpl
									.requestSuccess(resultBody);
						}
					}

					@Override
					public void requestServerFailure(Context cxt) {
					}

					@Override
					public void requestServerResponseFailure(Context cxt,
							ResultHeaderVo resultvo, CommonResultBody resultBody) {

					}

					@Override
					public void requestFinish() {

					}
				});
		// The paging sent with the request asks for page 0 with 40 rows.
		PagerVo mpPagerVo = new PagerVo();
		mpPagerVo.setCurrentPage(0);
		mpPagerVo.setPagesize(40);
		mpPagerVo.setTotalRows(0);
		commonRequestWrap.postCommonRequest(mpPagerVo);
	}
}
