/*
 * Runs the gift panel: it builds a ViewPager of four-column grids from GiftDateUtil's pages,
 * tracks the selected gift through OnGiftItemUpdate, shows the balance and handles sending. Each
 * send first takes the price off the locally stored balance in isHasMoney. A type "1" gift then
 * opens combo mode, which has a countdown and a repeat button whose taps are batched into one
 * callback per second, carrying a running index and count. Other types are sent once. Turning to a
 * page clears that page's selection.
 */
package com.evvidor.hitlive.ui.live.gift;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.ui.publicUse.adapter.ViewPagerAdapter;
import com.evvidor.hitlive.ui.userHome.MineAccountActivity;
import com.evvidor.hitlive.vo.gift_vo.GiftVo;
import com.obnovan.base.utils.AnimiUtils;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.TimeHandleUtils;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.GiftViewPager;

import java.util.ArrayList;
import java.util.List;

public class GiftUtil implements GiftAdapter.OnGiftItemCallBack,TimeHandleUtils.TimeHandleUtilsCallBack{
	private List<GiftAdapter> giftAdapters;
	private ArrayList<View> pageGiftViews;
	private GiftViewPager vpGifts;// 滑动
	private TextView account;
	View hide_send;
	View live_send_gift;
	TextView live_send_gift_time;
	TimeHandleUtils mTimeHandleUtils;
	/**
	 * mIndex is the number of the first gift in the next batch and mNumber the count waiting in
	 * it. Example: the first send goes out with index 1 and nums 1, then mIndex becomes 2; three
	 * quick taps send nums 3 at index 2, leaving mIndex 5.
	 */
	int mIndex=1;
	int mNumber=1;
	/**
	 * True while a delayed batch send is scheduled.
	 */
	boolean mIsInCommintNumber=false;
	Activity mActivity;
	OnSendGiftCallBack mOnSendGiftCallBack;
	/**
	 * Gift currently selected in the grid, or null when none is selected.
	 */
	GiftVo finallyGiftoVo;
	GiftVo comboGiftVo;

	public GiftUtil(Activity mContext,View RootView,final OnSendGiftCallBack mOnSendGiftCallBack) {
		mActivity=mContext;
		this.mOnSendGiftCallBack=mOnSendGiftCallBack;
		vpGifts = (GiftViewPager) RootView.findViewById(R.id.vPagerGift);
		account = (TextView)RootView. findViewById(R.id.account);
		View pay_rechage=RootView.findViewById(R.id.pay_recharge);
		// Users logged in with a phone go to the account page; others go to login.
		pay_rechage.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				if(PublicUtils.isLoginWithPhone(mActivity)){
					Intent intent = new Intent();
					intent.setClass(mActivity,MineAccountActivity.class);
					mActivity.startActivity(intent);
				}else {
					PublicUtils.goLoginActivity(mActivity);
				}
			}
		});
		View pay_send=RootView. findViewById(R.id.pay_send);
		pay_send.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				if(finallyGiftoVo==null){
					ToastTools.showToast(mActivity, R.string.live_select_gift_frist);
					return;
				}
				// isHasMoney deducts the price when it returns true, so the balance drops before
				// the send callback runs.
				if(isHasMoney(finallyGiftoVo.getPrice())){
					if("1".equals(finallyGiftoVo.getType())){
						// Counters reset for a new combo; showSend sets mIndex from mNumber, so
						// the first send carries index 1.
						mIndex=1;
						mNumber=1;
						comboGiftVo=finallyGiftoVo;
						showSend();
						finallyGiftoVo.setmIndex(String.valueOf(mIndex));
						finallyGiftoVo.setNums(String.valueOf(mNumber));
						if(mOnSendGiftCallBack!=null){
							mOnSendGiftCallBack.OnSendGift(finallyGiftoVo);
						}
						// The next batch starts right after this one.
						mIndex+=mNumber;
						mNumber=0;
					}else{
						// Non-combo gifts are sent without setting index or count here.
						if(mOnSendGiftCallBack!=null){
							mOnSendGiftCallBack.OnSendGift(finallyGiftoVo);
						}
					}
				}else{
					return;
				}
			}
		});
		 hide_send= RootView.findViewById(R.id.hide_send);
		 live_send_gift= RootView.findViewById(R.id.live_send_gift);
		 live_send_gift_time= (TextView) RootView.findViewById(R.id.live_send_gift_time);
		live_send_gift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnimiUtils.playAnimatorScaleout(v, 0.9f, 1.0f);
				clickAddLogic();
			}
		});
		hide_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSend();
			}
		});
		updateAccount();
	}
	/**
	 * Each tap charges the price once and adds one to mNumber. Only the first tap in an idle
	 * period schedules the send; later taps just count. The runnable reads mIndex and mNumber when
	 * it fires, so taps at 0, 300 and 700 ms produce one callback near 1000 ms with nums 3.
	 */
	private void clickAddLogic(){
		// Uses the gift that started the combo.
		final GiftVo gift=comboGiftVo;
		if(gift==null||!isHasMoney(gift.getPrice())){
			return;
		}
		mNumber++;
		if(!mIsInCommintNumber){
			mIsInCommintNumber=true;
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					gift.setmIndex(String.valueOf(mIndex));
					gift.setNums(String.valueOf(mNumber));
					if(mOnSendGiftCallBack!=null){
						mOnSendGiftCallBack.OnSendGift(gift);
					}
					mIsInCommintNumber=false;
					mIndex+=mNumber;
					mNumber=0;
				}
			}, 1000);
		}
	}

	/**
	 * Hides the combo controls and stops any running countdown.
	 */
	private void hideSend(){
		 live_send_gift.setVisibility(View.GONE);
		 hide_send.setVisibility(View.GONE);
		 if(mTimeHandleUtils!=null){
			 mTimeHandleUtils.over();
		 }
	}
	@Override
	public void TimeIsUp() {
		hideSend();
	}
	@Override
	public void UpdateTime(int time) {
		if(live_send_gift_time!=null){
			live_send_gift_time.setText(String.valueOf(time)+"S");;
		}
	}
	/**
	 * Any earlier countdown is stopped, so each new combo starts a fresh one that reports back
	 * through UpdateTime and TimeIsUp.
	 */
	private void showSend(){
		mIndex=mNumber;
		 live_send_gift.setVisibility(View.VISIBLE);
		 hide_send.setVisibility(View.VISIBLE);
		 if(mTimeHandleUtils!=null){
			 mTimeHandleUtils.over();
		 }
		 mTimeHandleUtils=new TimeHandleUtils(mActivity,30, this);
	}
	/**
	 * Compares the stored balance with the price, both parsed with string2int. If the balance is
	 * enough it subtracts, stores and redisplays it: a balance of 100 and a price of 30 leave 70.
	 * Otherwise it shows a dialog whose right button opens the account page and whose left button
	 * hides the combo controls, and it returns false.
	 */
	private boolean isHasMoney(String money) {
		int account = StringUtil.string2int(getUserInfoPreUtil().getSpUserAccount());
		int giftPrise = StringUtil.string2int(money);
		if(account>=giftPrise){
			getUserInfoPreUtil().setSpUserAccount(String.valueOf(account-giftPrise));
			updateAccount();
			return true;
		}else{
			DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.pay_not_money, R.string.yes,R.string.no, new DialogCustom.CustomDialogDouble() {
				
				@Override
				public void rightButtonClicked() {
					Intent intent = new Intent();
					intent.setClass(mActivity,MineAccountActivity.class);
					mActivity.startActivity(intent);
				}
				
				@Override
				public void leftButtonClicked() {
					hideSend();
				}
			});
			return false;
		}
	}
	UserInfoPreUtil getUserInfoPreUtil(){
		return UserInfoPreUtil.getInstance(mActivity);
	}
	public void updateAccount(){
		if(account!=null){
			String balance = getUserInfoPreUtil().getSpUserAccount();
			PublicUtils.setUserBlances(account, balance);
		}
	}
	
	/**
	 * Builds one GridView per cached page, each with its own adapter, and puts them in the pager.
	 * With no cached pages the pager gets no pages.
	 */
	public void updateGiftViewPager() {
		ArrayList<ArrayList<GiftVo>> mPageGiftVo = GiftDateUtil.getInstace(mActivity).getmPageGiftVo();
		pageGiftViews = new ArrayList<View>();
		giftAdapters = new ArrayList<GiftAdapter>();
		for (int i = 0; i < mPageGiftVo.size(); i++) {
			GridView view = new GridView(mActivity);// 这里的GridView最多包含8个item，即一页
			GiftAdapter adapter = new GiftAdapter(mActivity, mPageGiftVo.get(i),this);
			view.setAdapter(adapter);
			// Clearing at build time resets flags left on the shared GiftVo objects and reports
			// null, so finallyGiftoVo starts empty.
			adapter.clearSelect();
			giftAdapters.add(adapter);
			view.setBackgroundColor(00000000);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setNumColumns(4);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(0));
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageGiftViews.add(view);
		}

		vpGifts.setAdapter(new ViewPagerAdapter(pageGiftViews));
		ViewPager.OnPageChangeListener mSimpleOnPageChangeListener=new ViewPager.SimpleOnPageChangeListener(){

			@Override
			public void onPageSelected(int position) {
				// Clears the newly shown page and reports null, so a selection is not kept across
				// a page change.
				giftAdapters.get(position).clearSelect();
			}
			
		};
		vpGifts.setOnPageChangeListener(mSimpleOnPageChangeListener);
	}
	public interface OnSendGiftCallBack{
		public void OnSendGift(GiftVo vo);
	}
	/**
	 * Stores the latest selection for the send button.
	 */
	@Override
	public void OnGiftItemUpdate(GiftVo vo)
	{
		finallyGiftoVo=vo;
		
	}
}
