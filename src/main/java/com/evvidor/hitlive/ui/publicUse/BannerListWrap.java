/*
 * Loads banner entries from the server with request "F00.107" and shows them in a cycling pager
 * with a circle indicator that moves forward on its own every three seconds. The constructor hides
 * and sizes the root view. loadListDate sends the request, and a reply with result "1" goes to
 * updateBanner, which builds the adapter, starts at index 1000 and starts the timer loop when
 * there is more than one banner. The Handler and the pager's drag callback share indexCycle and
 * isOnTouchMove: a drag stops the loop and releasing it schedules the loop again.
 */
package com.evvidor.hitlive.ui.publicUse;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.loopj.RequestPostJsonWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.global.RequestClient;
import com.evvidor.hitlive.vo.banner.BannerListBody;
import com.evvidor.hitlive.vo.banner.BannerListVo;
import com.evvidor.hitlive.vo.banner.BannerVo;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.widgets.cycle.CycleCirclePageIndicator;
import com.obnovan.base.widgets.cycle.CyclePagerAdapter;
import com.obnovan.base.widgets.cycle.CycleViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 广告banners
 */
public class BannerListWrap  implements CycleViewPager.OnTouchMoveCallBack {
	/**
	 * Replaced as a whole by updateBanner; setOnTouchMove checks its size to decide whether a drag
	 * should stop or restart the timer.
	 */
	private ArrayList<BannerVo> bannerVos=new ArrayList<BannerVo>();
	private Activity mActvity;
	View rootView=null;
	private  CycleViewPager viewPager;
	CycleCirclePageIndicator indicator_banners;
	LinearLayout rank_four_layout;
	/**
	 * Each tick advances one page unless a drag is in progress, then always schedules the next
	 * tick. The loop keeps running every intervalTime until removeCallbacksAndMessages clears it
	 * or the activity is finishing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mActvity == null || mActvity.isFinishing()) {
				return;
			}
			if(!isOnTouchMove){
				indexCycle++;
				setCurrentItem(true);
			}
			mHandler.sendEmptyMessageDelayed(0, intervalTime);
		}
	};
	public BannerListWrap(Activity mActvity, View rootview) {
		super();
		this.mActvity = mActvity;
		rootView=rootview;
		// Stays hidden until updateBanner receives at least one banner.
		rootView.setVisibility(View.GONE);
		// The height follows the screen width at a ratio of 119/320, multiplied before dividing so
		// integer division loses as little as possible; for example, 1080 px wide gives
		// 1080*119/320 = 401 px.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceInfoUtil.getScreenWidth(mActvity)* 119/320);
		rootview.setLayoutParams(layoutParams);
		viewPager = (CycleViewPager) rootview.findViewById(R.id.viewPager);
		// Registers this object so drags in the pager reach setOnTouchMove and pause the
		// auto-advance.
		viewPager.setmOnTouchMoveCallBack(this);
		indicator_banners = (CycleCirclePageIndicator) rootview.findViewById(R.id.indicator_banners);
	}

	public void loadListDate() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(mActvity, "F00.107", UserInfoPreUtil.getInstance(mActvity).getSpUserToken(), 1, 1, 1, bodyMap);
		// If the entity cannot be built, no request is sent and the banner stays as it was.
		if (stringEntity != null) {
			RequestClient.post(mActvity, stringEntity, new TextHttpResponseHandler() {
				@Override
				public void onFinish() {
					if (mActvity instanceof Activity && ((Activity) mActvity).isFinishing()) {
						return;
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					// Drops the reply if the activity is closing, so no views are touched after it
					// is gone.
					if (mActvity instanceof Activity && ((Activity) mActvity).isFinishing()) {
						return;
					}
					BannerListBody resultBody = (BannerListBody) InterfaceResultParser.getResultBodyFromJson(mActvity, "F00.107",responseString);
					if(resultBody!=null){
						ResultHeaderVo resultVo = resultBody.getHeader();
						BannerListVo listVo = resultBody.getBody();
						if (resultVo != null) {
							String result = resultVo.getResult();
							if (result != null) {
								// Only result "1" updates the banner; a null body, null header,
								// null result or any other code leaves the current banner
								// unchanged.
								if ("1".equals(result)) {
									if (listVo != null){
										updateBanner(listVo.getBanner());
									}
									return;
								}
							}
						}
					}
				}
			});
		}
	}
	
	 public void updateBanner(ArrayList<BannerVo> bannervoss) {
		// Every update restarts from 1000, and ticks count up from there; setCurrentItem jumps
		// without animation only at 0, so from 1000 onward each tick scrolls smoothly, for example
		// 1000 then 1001.
		indexCycle=1000;
		 if(bannervoss!=null && bannervoss.size()>0) {
			 if(rootView!=null) {
				 rootView.setVisibility(View.VISIBLE);
			 }
			 this.bannerVos=bannervoss;
			 if (viewPager != null)
				 viewPager.removeAllViews();
			 CyclePagerAdapter mAdapter = new CyclePagerAdapter(mActvity,bannerVos);
			 viewPager.setAdapter(mAdapter);
			 viewPager.setOffscreenPageLimit(5);
			 indicator_banners.setViewPager(viewPager);
			 indicator_banners.setSnap(true);
			 setCurrentItem(false);
			 // A single banner does not get a timer. Pending messages are cleared first so that
			 // repeated updates never run two loops at once.
			 if (bannerVos.size() > 1) {
				 mHandler.removeCallbacksAndMessages(null);
				 mHandler.sendEmptyMessageDelayed(0, intervalTime);
			 }
		 } else{
			 // A null or empty list hides the whole banner area.
			 if(rootView!=null) {
				 rootView.setVisibility(View.GONE);
			 }
		 }
	}

	int indexCycle = 0;
	public void setCurrentItem(boolean isAnimtion) {
		if (viewPager != null) {
			// Jumps straight to the page for index 0 or when no animation is asked for, and
			// scrolls smoothly otherwise; indexCycle is passed as it is, with no bound check.
			if (indexCycle == 0 || !isAnimtion) {
				viewPager.setCurrentItem(indexCycle, false);
			} else {
				viewPager.setCurrentItem(indexCycle);
			}

		}
	}

	private int intervalTime=3000;
	private boolean isOnTouchMove=false;
	@Override
	public void setOnTouchMove(boolean is) {
		isOnTouchMove=is;
		if(bannerVos.size() > 1 ){
			if (isOnTouchMove) {
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
				}
			} else {
				if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(0, intervalTime);
				}
			}
		}

	}
	boolean misScrolled;
}
