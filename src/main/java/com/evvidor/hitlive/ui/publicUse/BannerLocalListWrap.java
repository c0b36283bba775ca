/*
 * Shows two bundled drawables in a banner pager that moves forward every three seconds and wraps
 * back to the first page. The constructor sizes the header container and connects the indicator's
 * page-state callback. loadListDate builds two local entries and passes them to updateBanner,
 * which inflates one view per entry, sets the adapter and starts the timer loop. setCurrentItem
 * keeps indexCycle within the list size. pageChage jumps between the first and last page when the
 * pager comes to rest at either end.
 */
package com.evvidor.hitlive.ui.publicUse;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.publicUse.adapter.ViewPagerAdapter;
import com.evvidor.hitlive.vo.banner.BannerVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.widgets.BannerViewPager;
import com.obnovan.base.widgets.viewpageindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 *本地的banners
 */
public class BannerLocalListWrap  implements BannerViewPager.OnTouchMoveCallBack {
	private ArrayList<BannerVo> bannerVos=new ArrayList<BannerVo>();
	private Activity mActvity;
	View rootView=null;
	private BannerViewPager viewPager;
	CirclePageIndicator indicator_banners;
	LinearLayout rank_four_layout;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Once the activity is closing, the handler clears every queued tick and stops, so the
			// loop ends.
			if (mActvity.isFinishing()) {
				removeCallbacksAndMessages(null);
				return;
			}
			if(!isOnTouchMove){
				indexCycle++;
				setCurrentItem(true);
			}
			mHandler.sendEmptyMessageDelayed(0, intervalTime);
		}
	};



	public BannerLocalListWrap(Activity mActvity, View rootview) {
		super();
		this.mActvity = mActvity;
		rootView=rootview;
		RelativeLayout ll_videos_head_root=(RelativeLayout) rootview.findViewById(R.id.ll_videos_head_root);
		// The header height is screen width*200/640, so 1080 px wide gives 337 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceInfoUtil.getScreenWidth(mActvity)*200/640);
		ll_videos_head_root.setLayoutParams(params);
		viewPager = (BannerViewPager) rootview.findViewById(R.id.viewPager);
		viewPager.setmOnTouchMoveCallBack(this);
		indicator_banners = (CirclePageIndicator) rootview.findViewById(R.id.indicator_banners);
		// Field initializers run before the constructor body, so the callback is already set when
		// this check runs.
		if (mOnPageChangedInteface!=null){
			indicator_banners.setmOnPageChangedInteface(mOnPageChangedInteface);
		}
	}


	/**
	 * Appends to the current list rather than replacing it, and updateBanner then takes that same
	 * list.
	 */
	public void loadListDate() {
		BannerVo bean=new BannerVo();
		bean.setLocalPicId(R.drawable.banner);
		BannerVo bean2=new BannerVo();
		bean2.setLocalPicId(R.drawable.banner2);
		bannerVos.add(bean);
		bannerVos.add(bean2);
		updateBanner(bannerVos);
	}

	public void updateBanner(ArrayList<BannerVo> bannervoss) {
		// Every update restarts at the first page.
		indexCycle=0;
		this.bannerVos=bannervoss;

		ArrayList<View> mListViews = new ArrayList<View>();
		for (int i=0;i<bannerVos.size();i++){
			BannerVo vo=bannerVos.get(i);
			View view = LayoutInflater.from(mActvity).inflate(R.layout.item_banner_pic, null);
			SimpleImageView banner_image = (SimpleImageView) view.findViewById(R.id.banner_image);
			banner_image.setImageURI(bannerVos.get(i).getLocalPicId());
			mListViews.add(view);
		}

		if (viewPager != null)
			viewPager.removeAllViews();
		ViewPagerAdapter mAdapter = new ViewPagerAdapter(mListViews);
		viewPager.setAdapter(mAdapter);
		indicator_banners.setViewPager(viewPager);
		setCurrentItem(false);
		// Unlike the server-fed banner, the timer starts here whatever the list size.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessageDelayed(0, intervalTime);

	}

	int indexCycle = 0;
	public void setCurrentItem(boolean isAnimtion) {
		// Wraps the index once it reaches the list size. With two entries, ticks go 0 → 1
		// (animated) → 2, which becomes 0 and is shown with a jump without animation. A null list
		// also resets to 0.
		if(bannerVos!=null ) {
			if (indexCycle >= bannerVos.size()) {
				indexCycle = 0;
			}
		} else {
			indexCycle = 0;
		}
		if (viewPager != null) {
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
	/**
	 * Set by pageChage; it is false only while a drag is under way and no settle has followed it
	 * yet.
	 */
	boolean misScrolled;
	private int viewPagerCurIndex;
	CirclePageIndicator.OnPageChangedInteface mOnPageChangedInteface=new CirclePageIndicator.OnPageChangedInteface() {
		@Override
		public void pageChage(int position) {
			switch (position){
				case 0:
					// when idle, wrap from the last page to the first and from the first to the last
					if ((viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1)&&!misScrolled){
						indexCycle =0;
						setCurrentItem(false);
					}
					else if ((viewPager.getCurrentItem()==0)&&!misScrolled){
						indexCycle =viewPager.getAdapter().getCount()-1;
						setCurrentItem(false);
					}
					misScrolled = true;
					break;
				case 1:
					misScrolled = false;
					break;
				case 2:
					misScrolled = true;
					break;
				default:
					break;
			}
		}
	};

	public interface OnRemoveHeadView{
		public void removeHeadView();
	}
	private OnRemoveHeadView mOnRemoveHeadView;

}
