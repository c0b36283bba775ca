/*
 * Plays a live stream and lets the viewer swipe vertically to the previous or next live video
 * without leaving the screen. onCreate starts the stream from mVideoVo and enters the chat room,
 * and onResume/onPause send enter ("1") and quit ("0") reports through WatchVideoEnterQuit. The
 * time until the first onPrepared and the first stream failure are each reported once through
 * CommintVideoState. Each onError stops the stream and schedules a retry through videoEnterQuit
 * two seconds later; the retry runs only while isReconnecting is still set, and onPrepared clears
 * that flag. A drag to either end requests the neighbouring video ("F00.42"), and reset swaps
 * every per-video part in place, or snaps the drag view back on failure or when the same video
 * comes back.
 */
package com.evvidor.hitlive.ui.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.ui.live.wrap.CommintVideoState;
import com.evvidor.hitlive.ui.live.wrap.WatchVideoEnterQuit;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoBody;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.ImageLoader;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.Live.DragCallBack;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

/**
 * 直播观看
 */
public class LiveWatchActivity extends BaseWatchAvtivity implements DragCallBack {
	String TAG = "WatchVideoActivity";
    /**
     * False until the first onResume ends, so the resume that directly follows onCreate sends no
     * enter report and only later resumes do.
     */
    boolean isFristJoin = false;// 是否第一次进入；暂停第二次创建的时候就不需要进入了，只有暂停之后的resume才会进入
    /**
     * Set only when a failed retry makes VideoOverWarmming show the exit warning; from then on
     * onPause sends no quit report.
     */
    boolean isDetectOut = false;// 是否是检测时退出
    boolean isCommintedSucessState = false;// 是否成功提交过状态
    /**
     * Holds the start time in milliseconds from onCreate until onPrepared replaces it with the
     * elapsed time, e.g. a start at 1,000,000 and a first frame at 1,003,500 leave 3500, which is
     * reported as "3" seconds.
     */
    long mSucessedTime = 0;// 播放成功时间
    boolean isCommintedFaildState = false;// 是否成功提交失败状态

    // 重新连接
    private View live_layout_pause;

    /**
     * Set by onError and cleared by onPrepared or VideoOverWarmming; the delayed retry and
     * VideoOverWarmming act only while it is true.
     */
    boolean isReconnecting = false; // 重新连接中

    /**
     * Item count from the last previous/next response, parsed by getVideoNumbers; it stays "-1"
     * until the first such response arrives.
     */
    String size = "-1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already 1 while the base setup runs.
        STATE_VIDEO = 1;
        super.onCreate(savedInstanceState);
        // 注册网络广播
        RegisterNetWorkReceiver();
        if (null != live_layout_top) {
            live_layout_top.setVisibility(View.VISIBLE);
        }
        showBottonLayout();

        live_layout_pause = findViewById(R.id.live_layout_pause);

        // 文字设置
        live_type.setText(R.string.video_direct);
        // 直播要统计观看时长
        mSucessedTime = System.currentTimeMillis();
        // mVideoVo is used here without a null check, so it must be set by the time super.onCreate
        // returns.
        mMediaPlayWrap.startWatch(mVideoVo.getUrl());// 开始直播
        // 进入聊天室
        enterChatRoom();
        isRunning = true;
        mDrag_vertical.setDragAble(true);
        mDrag_vertical.setDragCallBack(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_act;
    }

    @Override
    protected void showPauseView() {
        super.showPauseView();
        if (null != live_layout_pause && live_layout_pause.getVisibility() == View.GONE) {
            live_layout_pause.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hidePauseView() {
        super.hidePauseView();
        if (null != live_layout_pause && live_layout_pause.getVisibility() == View.VISIBLE) {
            live_layout_pause.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 中断继续才进入，其它妥妥不需要
        if (isInteruptStream && isFristJoin && null != mVideoVo && !StringUtil.isEmpty(mVideoVo.getId())) {
            new WatchVideoEnterQuit(this, null).enterWatchVideo(mVideoVo.getId(), mVideoVo.getUserid(), "1", 0);// 进入播放
        }
        // Both flags are set after the check, so the next onPause sends a quit report and the next
        // onResume sends an enter report.
        isFristJoin = true;
        isInteruptStream = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 中断才退出，其它妥妥不需要
        if (isInteruptStream && !isDetectOut && null != mVideoVo && !StringUtil.isEmpty(mVideoVo.getId())) {
            new WatchVideoEnterQuit(this, null).enterWatchVideo(mVideoVo.getId(), mVideoVo.getUserid(), "0", 0);// 退出播放
        }
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        super.onDestroy();
        // 退出直播前,提示退出房间
        QuitChatRoom();
        // 注销网络广播
        UnRegisterNetWorkReceiver();
    }

    @Override
    protected void VideoOverWarmming() {// 播放结束，播放界面返回
        // Acts only while a retry is pending: it shows exit warning 1 and sets isDetectOut, unless
        // the activity is already finishing.
        if (isReconnecting) {// 视频重试失败
            isReconnecting = false;
            if (!isFinishing()) {
                ExitWarmming(1);
                isDetectOut = true;
            }
        }

    }

    @Override
    public void onPrepared() {
        isReconnecting = false;// 有视频了,不再重连
        // 统计视频状态
        if (!isCommintedSucessState && null != mVideoVo) {
            isCommintedSucessState = true;
            mSucessedTime = Math.abs(System.currentTimeMillis() - mSucessedTime);
            // Loads under 1000 ms give 0 after integer division and are not reported.
            if (mSucessedTime / 1000 > 0) {
                CommintVideoState.getInstance(this).CommitState(mVideoVo.getId(), mVideoVo.getUserid(),
                        "0", mSucessedTime / 1000 + "");
            }
        }
        stopLoadingAnima();
        hideImageCover();
    }

    @Override
    public void onCompletion() {

        // With a known id, the end of the stream leads to a fresh request through videoEnterQuit
        // with type "2". Without an id, exit warning 0 is shown.
        if (null != mVideoVo && !TextUtils.isEmpty(mVideoVo.getId())) {
            startLoadingAnima();
            videoEnterQuit(mVideoVo.getId(), mVideoVo.getUserid(), "2", 0);
        } else {
            ExitWarmming(0);
        }

    }

    @Override
    public void onError() {
        stopWatch();
        // The failure ("-1" in place of a duration) and the crash-agent exception are sent only on
        // the first error of this activity.
        if (!isCommintedFaildState && null != mVideoVo) {
            // 提交状态
            isCommintedFaildState = true;
            CommintVideoState.getInstance(this).CommitState(mVideoVo.getId(), mVideoVo.getUserid(),
                    "0", "-1");
            try {
                TestinAgent.uploadException(getApplicationContext(), "拉流失败", new Throwable("拉流失败"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the first error in a chain of retries starts the loading animation; later errors
        // find it already running.
        if (!isReconnecting) {
            startLoadingAnima();
        }
        isReconnecting = true;// 重新链接
        // Posts to the looper of the calling thread; if onPrepared clears isReconnecting within
        // the two seconds, the retry is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isReconnecting) {// 如果是重新连接
                    LogApp.i(TAG, "重新连接：");
                    if (null != mVideoVo && !StringUtil.isEmpty(mVideoVo.getId())) {
                        videoEnterQuit(mVideoVo.getId(), mVideoVo.getUserid(), "2", 0);
                    }
                }
            }
        }, 2 * 1000);
    }

    /**
     * Stays on the current video when the response is null, has an empty id or has the current id;
     * only the drag view moves back. The current mVideoVo must have a non-null id for the
     * comparison.
     */
    protected void reset(VideoVo mNextVo) {
        /**
         * 设置列表个数
         */
        if(null!=mNextVo){
        	// Updated before the id checks, so the count changes even when the video stays the
        	// same.
        	size = mNextVo.getSize();
            
        	if(TextUtils.isEmpty(mNextVo.getId())||mVideoVo.getId().equals(mNextVo.getId())){
        		MoveBack();
        		return;
        	}
        }else{
        	MoveBack();
        	return;
        }
        

        // The old chat room is left and the stream is stopped before mVideoVo is replaced. The
        // cover, header, stream and chat room are then set up again for the new video.
        QuitChatRoom();
        stopWatch();
        mVideoVo = mNextVo;
        String ulr = mVideoVo.getImgurl();
        if (!StringUtil.isEmpty(ulr)) {
            ulr = StringUtil.replaceNormalUrl(ulr, this);
            ImageLoader.LoadImageFuzzy(this, image_cover, ulr);
        }
        showImageCover();
        setUserPhoto();
        updateLiveBack();
        updateMengNumber(mVideoVo.getShowcoin());
        restartWatch();
        enterChatRoom();
        updateFocusText();

        // Each helper is reset only if it exists, so the helpers created by the base class follow
        // the new video.
        if (null != mReplywarp) {
            mReplywarp.reset(mVideoVo);
        }
        if (null != mPersonWarp) {
            mPersonWarp.reset(mVideoVo);
        }
        if (null != mVideoEffectWrap) {
            mVideoEffectWrap.reset();
        }
        if (null != animationView) {
        	animationView.reset();
        }

        if (null != mDrag_vertical) {
            mDrag_vertical.resetPostion();
        }

    }
    public void MoveBack() {
    	if (null != mDrag_vertical) {
    		mDrag_vertical.MoveBack();
        }
	}
	/**
	 * pre is "-1" from DragToTopEnd and "1" from DragToBottonEnd, and it is sent with the current
	 * user and video id; a successful body goes to reset.
	 */
	protected void loadVideoPreOrNext(String pre) {

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("fuid", mVideoVo.getUserid());// 用户ID
        bodyMap.put("id", mVideoVo.getId());
        bodyMap.put("pre", pre);

        RequestWrap commonRequestWrap = new RequestWrap(mActivity, "F00.42", bodyMap,
                R.string.progress_dialog_tip_type3, new RequestAbstraceCallBack() {

                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        VideoVo mNextVo = ((VideoBody) resultBody).getBody();
                        reset(mNextVo);
                    }

                    @Override
                    public void requestServerFailure(Context cxt) {
                    	MoveBack();
                    }


                    @Override
                    public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo,
                                                             CommonResultBody resultBody) {
                        // Every failure snaps the drag view back; only codes other than "-18" and
                        // "-199" also reach the base failure handling.
                        if ("-18".equals(resultvo.getResult()) || "-199".equals(resultvo.getResult())) {
                        	MoveBack();
                        }else{
                        	MoveBack();
                        	super.requestServerResponseFailure(cxt, resultvo, resultBody);
                        }
                    }
                });
        commonRequestWrap.postCommonRequest();
    }

    @Override
    public void DragToTopEnd() {
    	// The request and the resulting reset run on the UI thread, whatever thread reports the
    	// drag.
    	runOnUiThread(new Runnable() {
            public void run() {
            	loadVideoPreOrNext("-1");
            }
        });
    }

    @Override
    public void DragToBottonEnd() {
    	runOnUiThread(new Runnable() {
            public void run() {
            	loadVideoPreOrNext("1");
            }
        });
    }
	@Override
	public int getVideoNumbers() {
		// Returns the parsed form of size, which is "-1" until a previous/next response has set
		// it.
		return StringUtil.string2int(size);
	}
	 
}
