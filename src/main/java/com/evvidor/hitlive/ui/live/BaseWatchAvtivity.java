/*
 * Plays a live stream for a viewer and keeps the screen in step with the stream's state. A
 * MediaPlayWrap draws onto the inherited surface view, while a full-screen cover image fades in
 * when the stream stops and fades out when it buffers or plays. When subclasses call
 * videoEnterQuit with type "2", the server is polled about the room; each failed or non-live
 * answer queues another poll 5 seconds later through reQuestDetection, until the stream plays
 * again or the room is reported closed. mVideoVo is refreshed from each answer and returned to the
 * caller on close, and mDestroyed stops polling once the activity is gone.
 */
package com.evvidor.hitlive.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.pubUse.dialogs.ShareDialog;
import com.evvidor.hitlive.ui.live.gift.DialogGift;
import com.evvidor.hitlive.ui.live.gift.GiftDateUtil;
import com.evvidor.hitlive.ui.live.gift.GiftUtil;
import com.evvidor.hitlive.ui.live.wrap.WatchVideoEnterQuit;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.gift_vo.GiftVo;
import com.evvidor.hitlive.vo.pay_vo.PayBody;
import com.evvidor.hitlive.vo.pay_vo.PayVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoBody;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.ImageLoader;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.media.MediaPlayWrap;
import com.telmeNo.ShareUtilCallBack;

import java.util.HashMap;

public abstract class BaseWatchAvtivity extends LiveBaseActivity implements MediaPlayWrap.MediaPlayListen,ShareUtilCallBack {
	/** 观看视频Sdk */
	protected MediaPlayWrap mMediaPlayWrap ;
	/** 开始加载 */
	@Override
	public abstract void onPrepared();
	/** 加载失败 */
	@Override
	public abstract void onError();
	/** 视频播放结束 */
	@Override
	public abstract void onCompletion();
	protected abstract void VideoOverWarmming();

	@Override
	public void onInfo(int what, int extra) {
		// Only buffering start and end are handled and other codes are ignored; both cases hide
		// the cover, so a cover shown after a stream break is cleared as soon as the player
		// reports buffering again.
		switch (what) {
		case 701:// MEDIA_INFO_BUFFERING_START
			Log.i("VideoDebug", "MEDIA_INFO_BUFFERING_START");
			startLoadingAnima();
			hideImageCover();//就算之前卡顿了,也要先隐藏封面,因为断流需要显示封面
			break;
		case 702:// MEDIA_INFO_BUFFERING_END
			Log.i("VideoDebug", "MEDIA_INFO_BUFFERING_END");
			stopLoadingAnima();
			hideImageCover();
			break;
		}
	}

	protected ImageView image_cover;//封面
	protected View	live_focus_touch;//关注
	DialogGift mDialogGift;
	/**
	 * Created lazily by reQuestDetection; onDestroy drops any queued poll through it.
	 */
	private Handler mDetectionHandler;
	/**
	 * Set in onDestroy so that server answers arriving afterwards cannot queue a new poll.
	 */
	private boolean mDestroyed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//启动观看视屏的SDK
		mMediaPlayWrap = new MediaPlayWrap(this, surfaceView, this );
		//宽高自适应
		FrameLayout.LayoutParams fullarmas = new FrameLayout.LayoutParams(screenWidth, screenHeight);
		// The cover is sized to the full screen so it can hide the whole video surface.
		image_cover = (ImageView) findViewById(R.id.imagecover);
		image_cover.setLayoutParams(fullarmas);
		//加载封面
		String ulr = mVideoVo.getImgurl();
		// With no image URL, no cover image is loaded.
		if(!StringUtil.isEmpty(ulr)){
			ulr=StringUtil.replaceNormalUrl(ulr, this);
			ImageLoader.LoadImageFuzzy(this, image_cover, ulr);
		}
		live_close.setVisibility(View.VISIBLE);

		//发表，送礼等直播功能
		setUserPhoto();
		live_share_tool.setImageResource(R.drawable.live_share);
		live_share_tool.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				showShareDialog();
			}
		});
		live_gift.setVisibility(View.VISIBLE);
		live_gift.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Gift data is cached by GiftDateUtil; when it is absent it is loaded first, and
				// only the success callback opens the dialog. The dialog is built once and reused.
				if(GiftDateUtil.getInstace(mActivity).hasDate()){
					if(mDialogGift==null){
						mDialogGift=new DialogGift(mActivity);
					}
					mDialogGift.showDialog(mOnSendGiftCallBack);
				}else{
					GiftDateUtil.getInstace(mActivity).loadDate(new RequestAbstraceCallBack() {
						@Override
						public void requestSuccess(CommonResultBody resultBody) {
							if(mDialogGift==null){
								mDialogGift=new DialogGift(mActivity);
							}
							mDialogGift.showDialog(mOnSendGiftCallBack);
						}
					});
				}

			}
		});
		updateFocusText();
		initBottonFuction();
	}
	
	/** 显示封面 */
	protected void showImageCover() {
		// The GONE check keeps repeated calls from restarting the fade while the cover is already
		// shown; visibility is set before the animation starts so the fade can be seen.
		if (image_cover != null && image_cover.getVisibility()==View.GONE) {
			Animation alpha = new AlphaAnimation(0.0f, 1.0f);// 创建alpha渐变动画
			alpha.setDuration(300);// 设置动画效果持续时间
			alpha.setFillAfter(true);// 动画终止时停留在最后一帧
			if (image_cover != null) {
				image_cover.setVisibility(View.VISIBLE);// 设置图片可见
			}
			alpha.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			image_cover.startAnimation(alpha);// 开始动画
		}
	}

	/** 隐藏封面 */
	protected void hideImageCover() {
		// Visibility stays VISIBLE during the 300 ms fade and is only set to GONE when the
		// animation ends, so showImageCover's GONE check stays false until then.
		if (image_cover != null && image_cover.getVisibility()==View.VISIBLE) {
			Animation alpha = new AlphaAnimation(1.0f, 0.0f);// 创建alpha渐变动画
			alpha.setDuration(300);// 设置动画效果持续时间
			alpha.setFillAfter(true);// 动画终止时停留在最后一帧
			alpha.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The change to GONE is posted, so it runs after the animation-end callback
					// has returned, not inside it.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							if (image_cover != null) {
								image_cover.setVisibility(View.GONE);// 设置图片不可见
							}
						}
					});
				}
			});
			image_cover.startAnimation(alpha);// 开始动画
		}

	}
	protected void showPauseView() {
		showImageCover();
		
	}
	protected void hidePauseView() {
		hideImageCover();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Player pause and resume are only forwarded when the inherited isInteruptStream flag is
		// set.
		if(isInteruptStream){
			if(mMediaPlayWrap!=null){
				mMediaPlayWrap.onPause();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if(isInteruptStream){
			if(mMediaPlayWrap!=null){
				mMediaPlayWrap.onResume();
			}
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mark the activity destroyed, cancel queued polls, then release the player; nulling it
		// turns later restartWatch and stopWatch calls into no-ops.
		mDestroyed = true;
		if(mDetectionHandler!=null){
			mDetectionHandler.removeCallbacksAndMessages(null);
		}
		if(mMediaPlayWrap!=null){
			mMediaPlayWrap.release();
			mMediaPlayWrap=null;
		}
	}
	
	/**
	 * Returns mVideoVo, which may carry server updates and the watcher count in opt4, to the
	 * calling activity.
	 */
	protected void closeActivity() {
		isRunning = false;
		Intent intent = new Intent();
		intent.putExtra("VideoVo", mVideoVo);
		setResult(BaseWatchAvtivity.RESULT_OK, intent);
		finish();
	}
	@Override
	protected void ExitWarmming(int enterSrc) {
		// Source 0 closes at once. Any other source first reports the exit with type "0"; the
		// success callback then closes only when the source is 1.
		if(enterSrc==0){
			closeActivity();
		}else{
			videoEnterQuit(mVideoVo.getId(),mVideoVo.getUserid(),"0",enterSrc);
		}
	}
	
	/** 启动直播检测机制 */
	private void reQuestDetection(){
		// Polls again after 5 seconds. The Handler binds to the looper of the thread that first
		// calls this method.
		if(mDestroyed){
			return;
		}
		if(mDetectionHandler==null){
			mDetectionHandler = new Handler();
		}
		mDetectionHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Each poll uses type "2" and source 0; its callback may call reQuestDetection
				// again, giving one request every 5 seconds for as long as the stream is not live.
				videoEnterQuit(mVideoVo.getId(), mVideoVo.getUserid(), "2", 0);
			}
		}, 5000);
		
	}

	/**
	 * 
	 * @param id
	 * @param userid
	 * @param type
	 *            : 2:轮寻;0:退出
	 */
	protected void videoEnterQuit(String id, String userid, final String type,final int entersrc) {
		new WatchVideoEnterQuit(this, new RequestAbstraceCallBack() {
			@Override
			public void requestServerFailure(Context cxt) {
				//服务器连接失败，自动连接
				if(type.equals("2")){
					// A connection failure only leads to a retry while polling; an exit request
					// that fails gets no retry.
					reQuestDetection();
				}
			}
			@Override
			public void requestServerResponseFailure(Context cxt,	ResultHeaderVo resultvo, CommonResultBody resultBody) {
				// Result "-25" ends viewing whatever the type: the cover and loading animation are
				// cleared, the watcher count is saved, and the live-end screen opens before the
				// activity closes.
				if("-25".equals(resultvo.getResult())){
					hidePauseView();
					isRunning = false;
					stopLoadingAnima();
					int mWatchers=0;
					if(mPersonWarp!=null){
						mWatchers=mPersonWarp.getAllNumbers();
					}
					// The watcher count is stored as text, for example "37", or "0" when
					// mPersonWarp is null, so it travels in the result intent.
					mVideoVo.setOpt4(mWatchers+"");
					goLiveEnd();
					closeActivity();
				}else{
					//服务器错误，自动连接
					if (type.equals("2")){
						reQuestDetection();
					}
				}
			}

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				VideoVo vo = ((VideoBody) resultBody).getBody();
				getUserInfoUtil().setSpUserExpirationt(vo.getExpiration());
				getUserInfoUtil().setSpUserExpression(vo.getExpression());

				if (vo != null &&  mVideoVo != null) {
					//保存直播间基本信息;观众皆可看
					mVideoVo.updateVo(vo);
				}
				//观众自己退出room,告诉服务器端；直接关闭Activity
				if (type.equals("2")) {
					// While polling, videotype "0" is treated as a stopped broadcast: show the
					// cover and poll again. Any other value hides the cover and restarts playback,
					// and polling stops there.
					if ("0".equals(vo.getVideotype())) {
						//结束直播
						stopLoadingAnima();
						showPauseView();
						reQuestDetection();
					} else {
						hidePauseView();
						restartWatch();
					}
				} else if(type.equals("0") && entersrc==1) {
					isRunning = false;
					stopLoadingAnima();
					//主动关闭直播
					goLiveEnd();
					closeActivity();
				}

			}
		}).enterWatchVideo(id, userid, type,0);
	}


	/**重新启动查看视频*/
	protected void restartWatch(){
		LogApp.i("VideoDebug", "开始连接");
		if(mMediaPlayWrap!=null){
			// Uses the URL from mVideoVo, which the latest poll answer may have just updated.
			mMediaPlayWrap.ReStart(mVideoVo.getUrl());
		}
	}

	/**停止观看视频*/
	protected void stopWatch() {
		if(mMediaPlayWrap!=null){
			mMediaPlayWrap.stopWatch();
		}
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Activity results are passed to the share dialog only once it has been created.
		if(shareDialog!=null)
			shareDialog.initActivityResultSsoHandler(arg0, arg1, arg2);
	}
	private ShareDialog	shareDialog;
	/** 分享dialog */
		private void showShareDialog() {
			if(shareDialog == null) {
				// Built on first use and reused; this activity receives its share outcome
				// callbacks.
				shareDialog = new ShareDialog(this, this);
			}
			shareDialog.showDiglog(mVideoVo.getShareurl(), mVideoVo.getUserid(), mVideoVo.getNickname(), 
					mVideoVo.getImgurl(),1,mVideoVo.getTitle());
		}
		@Override
		public void shareSuccess() {
			videoOperation("2", "0", "");//分享成功，告诉服务器
		}

		@Override
		public void shareFailed() {
		}
		@Override
		public void shareCancel() {
		}
		/*软键盘收起*/
	@Override
	public void softInputClose() {
		// Keyboard events are ignored once isRunning is false; while the keyboard is open the
		// bottom bar is hidden.
		if(isRunning){
			super.softInputClose();
			if(live_botton_view!=null){
				live_botton_view.setVisibility(View.VISIBLE);
			}
		}
	}
	/*软键盘打开*/
	@Override
	public void softInputOpen() {
		if(isRunning){
			super.softInputOpen();
			if(live_botton_view!=null)
				live_botton_view.setVisibility(View.GONE);
		}
	}

	/**刷新关注*/
	@Override
	public void FouchPersonCall(UserVo mUservo) {
		if (mUservo!= null && mVideoVo != null && live_focus != null) {
			// Only a follow change about this room's streamer updates the follow state shown here.
			if (mVideoVo.getUserid().equals(mUservo.getUserid())) {
				mVideoVo.setContact(mUservo.getContact());
				updateFocusText();
			}
		}
	}
	GiftUtil.OnSendGiftCallBack mOnSendGiftCallBack=new GiftUtil.OnSendGiftCallBack() {
		@Override
		public void OnSendGift(GiftVo vo) {
			// The request names the chosen gift, its count and index, the streamer as recipient
			// and the room id.
			HashMap<String,String> bodyMap=new HashMap<String, String>();
			bodyMap.put("pid", "5");
			bodyMap.put("gift", vo.getId());
			bodyMap.put("nums", vo.getNums());
			bodyMap.put("index", vo.getmIndex());
			bodyMap.put("friend", mVideoVo.getUserid());
			bodyMap.put("paramid", mVideoVo.getId());
			RequestWrap commonRequestWrap = new RequestWrap(mActivity,
					"F00.78", bodyMap,
					new RequestAbstraceCallBack() {
						@Override
						public void requestServerFailure(Context cxt) {
							super.requestServerFailure(cxt);
						}
						@Override
						public void requestSuccess(
								CommonResultBody resultBody) {
							PayVo payVo = ((PayBody) resultBody).getBody();
							// The server balance is kept only when it is not above the cached one:
							// local 100 with server 80 stores 80, while server 120 leaves 100.
							if(payVo!=null && !TextUtils.isEmpty(payVo.getAccount())){
								int account = StringUtil.string2int(payVo.getAccount());
								int local = StringUtil.string2int(getUserInfoUtil().getSpUserAccount());
								if(account <= local){
									getUserInfoUtil().setSpUserAccount(payVo.getAccount());
								}
							}
						}

						@Override
						public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
							// For result codes "-18" and "-199" the base class's failure handling
							// is skipped; all other codes go to it.
							if("-18".equals(resultvo.getResult())||"-199".equals(resultvo.getResult())){
							}else
								super.requestServerResponseFailure(cxt, resultvo, resultBody);
						}
					});
			commonRequestWrap.postCommonRequest();
		}
	};
}
