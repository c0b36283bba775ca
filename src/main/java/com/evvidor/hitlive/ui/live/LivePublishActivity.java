/*
 * Runs a live broadcast from the device camera, moving from a preview stage handled by
 * StartPublishLiveWarp to streaming once UploadLiveTopicSuccess hands back the live record.
 * Streaming configures the native publisher, opens camera and audio capture, and starts a
 * heartbeat that posts "F00.17" every 5000 ms while isRunning and isCommintHearBeat hold. Native
 * events come through LiveObs into mLiveHandler, which stops the loading animation on connect, or
 * reports failure and retries two seconds later. Going to the background stops the stream and
 * posts a pause request, and returning restarts it. Exiting needs a confirm dialog, then posts a
 * quit request whose reply feeds the end screen.
 */
package com.evvidor.hitlive.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.ui.live.wrap.CommintVideoState;
import com.evvidor.hitlive.ui.live.wrap.PopLiveSwitch;
import com.evvidor.hitlive.ui.live.wrap.StartPublishLiveWarp;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.video.hearBeat_vo.HeartBeatBody;
import com.evvidor.hitlive.vo.video.hearBeat_vo.HeartBeatVo;
import com.evvidor.hitlive.vo.video.quit_vo.QuitLiveBody;
import com.evvidor.hitlive.vo.video.quit_vo.QuitLiveVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.dortarix.vinnylive.AudioRecordThread;
import com.dortarix.vinnylive.CameraView;
import com.dortarix.vinnylive.LiveObs;
import com.dortarix.vinnylive.LiveParam;
import com.dortarix.vinnylive.NativeLive;

import java.util.HashMap;

/**
 * 直播推流
 */
public class LivePublishActivity extends LiveBaseActivity implements CameraView.CameraCallback, StartPublishLiveWarp.StartPublishCallBack, PopLiveSwitch.PopuLiveSwitchCallBack {
    final String TAG = LivePublishActivity.class.getSimpleName();
    /**
     * Request types for ExitOrPauseLive: both post "F00.16", but STATEPAUSE adds "type"="0" and
     * shows no progress dialog, and only a STATEEXIT reply is acted on.
     */
    private final int STATEEXIT=0;//退出直播请求类型
    private final int STATEPAUSE=1;//暂停直播请求类型

    /** 控件声明 **/
    private StartPublishLiveWarp mStartPublishLiveWarp;
    private CameraView mCameraView;
    private AudioRecordThread mAudioRecordThread;
    private PopLiveSwitch mPopuLiveSwitch;// 选择摄像头对话框等

    /** 数据声明 **/
    private boolean isPublishing = false;//是否正在推流
    /**
     * Guards StartHeartBeat so only one heartbeat loop is queued; the heartbeat handler
     * reschedules itself only while this stays true.
     */
    private boolean isCommintHearBeat = false;//是否正在发送心跳

    /** 标志 **/
    private boolean isCommintHearBeating = false;//心跳是否正在上传
    /**
     * Set in onPause when a heartbeat request is still in flight; that request's requestFinish
     * then posts the pause request again and clears this flag.
     */
    private boolean isNeedPauseWhenHeatBestFinished = false;//进入后台，判断心跳状态，是否要发离开后台的消息
    /**
     * Makes mLiveHandler report the failed stream state only once; nothing in this class resets
     * it, so later failures are not reported.
     */
    boolean isCommintedFaildState = false;//保证只提交一次拉流失败的请求


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate, so any use of them during the base class setup
        // already sees the reset values.
        isCommintHearBeat = false;
        STATE_VIDEO = 0;
        super.onCreate(savedInstanceState);
        RegisterNetWorkReceiver();


        isPublishing = false;
        // The loading animation starts only from startPublish or from onResume after an
        // interruption, not when the view attaches.
        animationView.setAutoStart(false);
        // The camera draws into the base class surfaceView; its SurfaceViewCreated callback is
        // what enables the preview controls.
        mCameraView = new CameraView(this, surfaceView);
        mCameraView.init();
        mCameraView.setCallback(this);
        mStartPublishLiveWarp = new StartPublishLiveWarp(this, mContentView, this);


        /** ui控制父布局 **/
        hideTopLayout();
        hideBottonLayout();
        live_type.setText(R.string.video_direct);
        live_share_tool.setImageResource(R.drawable.live_camara_icon);
        live_share_tool.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View paramView) {
                // The camera popup is built on first tap and reused for later taps.
                if(mPopuLiveSwitch==null){
                    mPopuLiveSwitch = new PopLiveSwitch(mActivity, LivePublishActivity.this);
                }
                mPopuLiveSwitch.showWindow(live_share_tool);
            }
        });
        mDrag_horizontal.setDragAble(false);
        mDrag_vertical.setDragAble(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
        // Back in the foreground, a pending deferred pause from a heartbeat still in flight must
        // not be sent.
        isNeedPauseWhenHeatBestFinished = false;//进入前台，不需要
        if (isPublishing) {
            // After an interruption the stream is rebuilt; the StartHeartBeat call here has no
            // effect when startPublish has already started the loop, because of the
            // isCommintHearBeat guard.
            if (isInteruptStream) {
                startPublish();
                StartHeartBeat();
                if (animationView != null) {
                    animationView.setAutoStart(true);
                }
            }
        } else {
            if (mStartPublishLiveWarp != null) {
                mStartPublishLiveWarp.onResume();
            }
        }
        // Set after every resume, so the next onPause treats leaving the screen as an interruption
        // that onResume will repair.
        isInteruptStream = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPublishing) {// 正在直播中
            // Stops local streaming and the heartbeat, then tells the server the live is paused;
            // if a heartbeat is mid-flight, the pause is posted a second time when it finishes.
            if (isInteruptStream) {
                stopPublish();
                StopHeartBeat();
                if (isCommintHearBeating) {
                    isNeedPauseWhenHeatBestFinished = true;
                }
                ExitOrPauseLive(mVideoVo.getId(), STATEPAUSE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_act;
    }

    /*** 推流controller **/

    private void startPublish() {
        String param = LiveParam.getPublishLiveParam(this);
        // Any failed check ends the screen: a null record, an empty stream URL, empty native
        // parameters, or SetParam returning a negative value.
        if (mVideoVo == null||StringUtil.isEmpty(mVideoVo.getUrl())|| StringUtil.isEmpty(param) || NativeLive.SetParam(param) < 0) {
            ToastTools.showToast(this, "直播数据异常，重试！");
            finish();
        } else {
            // A retry after a connection error arrives here with isPublishing still true, so the
            // old camera, audio and native session are torn down first.
            if (isPublishing) {
                stopPublish();
            }
            isPublishing = true;

            //打开摄像头
            if (mCameraView != null) {
                mCameraView.startPublish();
            }

            //启动推流端
            if (NativeLive.StartPublish(mVideoVo.getUrl())<0) {
                ToastTools.showToast(this, "开始直播异常");
                finish();
            } else {
                //打开心跳
                StartHeartBeat();

                //开启录音
                startAudioCapture();

                //开启动画
                startLoadingAnima();
            }
        }
	}

    /**
     * Tears down animation, camera, audio and native publisher in that order; it leaves
     * isPublishing untouched, so callers set it themselves.
     */
    private void stopPublish() {
        //关闭动画
        stopLoadingAnima();

        //关闭摄像头
        if (mCameraView != null) {
            mCameraView.stopPublish();
        }

        //停止录音
        stopAudioCapture();

        //停止推流端
        NativeLive.StopPublish();
    }

    /**
     * 音频录制开启
     */
    private void startAudioCapture() {
        // Only one recording thread exists at a time; stopAudioCapture nulls the field so the next
        // start builds a fresh thread.
        if (mAudioRecordThread == null) {
            mAudioRecordThread = new AudioRecordThread(this);
            mAudioRecordThread.init();
            mAudioRecordThread.start();
        }
    }

    /**
     * 音频录制关闭
     */
    private void stopAudioCapture() {
        LogApp.i(TAG, "stopAudioCapture");
        if (mAudioRecordThread != null) {
            mAudioRecordThread.stopThread();
            mAudioRecordThread = null;
        }
    }


    /** 直播结束方法 **/

    @Override
    public void ExitWarmming(int enterSrc) {
        // Back or close is ignored while the preview wrap is uploading a photo or sharing. In
        // preview it simply finishes; while live it asks first, and only the left button stops.
        if (mStartPublishLiveWarp != null && mStartPublishLiveWarp.isUploadingPhotoOrShare()) {
            return;
        }
        if (!isPublishing) {// 在预览界面
            finish();
        } else {// 直播中
            if (!isFinishing()) {
                DialogCustom.showAlignCenterDoubleDialog(LivePublishActivity.this, R.string.direct_broadcast_stop_warmming_title,
                        R.string.direct_broadcast_continue, R.string.direct_broadcast_stop,
                        new DialogCustom.CustomDialogDouble() {
							@Override
							public void rightButtonClicked() {

							}

							@Override
							public void leftButtonClicked() {
								// Clearing isRunning first makes the heartbeat handler and native
								// event callback stop acting before the session is closed.
								isRunning = false;
                                isPublishing = false;
								closeLive();
                                ExitOrPauseLive(mVideoVo.getId(), STATEEXIT);
                            }
						});
            }
        }
    }

    /**
     * Stops streaming and the heartbeat, then marks the camera for manual release; it does not
     * notify the server, so ExitWarmming posts the quit request itself.
     */
    public void closeLive() {
        isRunning = false;
        stopPublish();
        StopHeartBeat();
        if (mCameraView != null) {
            mCameraView.setMaualRelease(true);
        }
    }

    private void ExitOrPauseLive(String id, final int RequestType) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", id);
        if (RequestType == STATEPAUSE) {
            bodyMap.put("type", "0");
        }
        RequestAbstraceCallBack mCommonRequestWrapDelegateAbstractImpl = new RequestAbstraceCallBack() {

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                if (RequestType == STATEEXIT) {
                    // The reply body is cast to QuitLiveBody, which this request expects for the
                    // exit type.
                    QuitLiveVo quitVo = ((QuitLiveBody) resultBody).getBody();
                    if (quitVo != null) {
                        if (!StringUtil.isEmpty(quitVo.getAccount())) {
                            getUserInfoUtil().setSpUserAccount(quitVo.getAccount());
                        }
                        // 本场直播收获的看豆与新增粉丝
                        mVideoVo.setShowcoin(quitVo.getShowcoin());
                        mVideoVo.setAddfansnums(quitVo.getAddfansnums());
                    }
                    int mWatchers = 0;
                    if (mPersonWarp != null) {
                        mWatchers = mPersonWarp.getAllNumbers();
                    }
                    mVideoVo.setOpt4(mWatchers+"");// 保存直播的观众人数
                    goLiveEnd();
                    finish();
                }
            }

            @Override
            public void requestServerFailure(Context cxt) {

            }

            @Override
            public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                super.requestServerResponseFailure(cxt, resultvo, resultBody);
            }
        };

        RequestWrap commonRequestWrap;
        // Only the exit request shows the progress_dialog_tip_type1 dialog; the pause request
        // posts without one.
        switch (RequestType) {
        case STATEPAUSE:
            commonRequestWrap = new RequestWrap(this, "F00.16", bodyMap, mCommonRequestWrapDelegateAbstractImpl);
            break;
        default:
            commonRequestWrap = new RequestWrap(this, "F00.16", bodyMap, R.string.progress_dialog_tip_type1, mCommonRequestWrapDelegateAbstractImpl);
            break;
        }
        commonRequestWrap.postCommonRequest();
    }

    /*** 心跳 定时器控制 */
    long LasttimeCommint = 0;

    public void StartHeartBeat() {
        LogApp.i(TAG, "StartHeartBeat");
        if (!isCommintHearBeat) {
            isCommintHearBeat = true;
            // Sending message 0 runs the first tick at once; each tick then schedules the next one
            // 5000 ms later.
            if (mHeartBeatHandler != null) {
                mHeartBeatHandler.sendEmptyMessage(0);
            }
        }
    }

    public void StopHeartBeat() {
        LogApp.i(TAG, "StopHeartBeat");
        if (mHeartBeatHandler != null) {
            // Removing every pending message ends the loop, but a request already sent still
            // completes and runs its callbacks.
            mHeartBeatHandler.removeCallbacksAndMessages(null);
        }
        isCommintHearBeat = false;
    }

    /**
     * Counts heartbeat requests for the log lines only.
     */
    int hearBeatCommintCount=0;
    private void HeartBeatCommint() {
        hearBeatCommintCount++;
        isCommintHearBeating = true;
        final long starttime=System.currentTimeMillis();
        LogApp.i(TAG, "HeartBeatCommint_"+hearBeatCommintCount+"_"+starttime);
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // If reading the live id throws, for example when mVideoVo is null, this tick posts
        // nothing.
        try {
            bodyMap.put("id", mVideoVo.getId());
        } catch (Exception e) {
            return;
        }
        RequestWrap commonRequestWrap = new RequestWrap(this, "F00.17", bodyMap,new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				LogApp.i(TAG, "HeartBeatCommint_requestSuccess"+hearBeatCommintCount+"_"+ (System.currentTimeMillis() - starttime));
			}

			@Override
			public void requestFinish() {
                // Runs after every heartbeat request, whatever its outcome, so the in-flight flag
                // is always cleared here.
                isCommintHearBeating = false;
                if (isNeedPauseWhenHeatBestFinished) {// 在onpause后， 心跳刚好断掉。
                    ExitOrPauseLive(mVideoVo.getId(), STATEPAUSE);
                }
                isNeedPauseWhenHeatBestFinished = false;
			};

            @Override
            public void requestServerFailure(Context cxt) {
            }

            @Override
            public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                LogApp.e(TAG, "HeartBeatCommint_requestServerResponseResultFailure");
                // Error replies that arrive after the heartbeat has been stopped are ignored.
                if (isCommintHearBeat) {// 如果心跳已经断开了。就不要管了。

                    // Result codes "-18" and "-199" stop streaming silently; "-25" runs the
                    // default failure handling and finishes after 2000 ms; "-19" stops and shows a
                    // dialog. Any other code leaves the stream running.
                    if ("-18".equals(resultvo.getResult())||"-199".equals(resultvo.getResult())) {
                        isPublishing = false;
                        stopPublish();
                        StopHeartBeat();
                    } else if ("-25".equals(resultvo.getResult())) {
                        super.requestServerResponseFailure(cxt, resultvo, resultBody);
                        isPublishing = false;
                        stopPublish();
                        StopHeartBeat();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    } else if ("-19".equals(resultvo.getResult())) {// 停止直播并弹框提示
                        isPublishing = false;
                        stopPublish();
                        StopHeartBeat();
                        // The dialog text comes from the heartbeat reply detail, or from the
                        // result code itself when the reply body is null.
                        String detail = "";
                        if (resultBody != null) {
                            HeartBeatBody body = (HeartBeatBody) resultBody;
                            if (body != null) {
                                HeartBeatVo vo = body.getBody();
                                if (vo != null) {
                                    detail = vo.getDetail();
                                }
                            }
                        } else {
                            detail = resultvo.getResult();
                        }
						DialogCustom.showAlignCenterSingleDialog(LivePublishActivity.this, detail, getResources().getString(R.string.sure), new DialogCustom.CustomDialogSingle() {

							@Override
							public void confirm() {
								finish();
							}
						});
                    }
                }
            }
        });
        commonRequestWrap.postCommonRequest();
        LogApp.i(TAG, "HeartBeatCommint_postCommonRequest");
    }

    /** handler声明 **/
    private Handler mLiveHandler = new Handler() {
        // msg.what is the native event code forwarded by notifyEvent: 0 means the connection is
        // up; 1 and 8 trigger the failure path; other codes are only logged.
        public void handleMessage(android.os.Message msg) {
            LogApp.e("handleMessage", "mLiveHandler" + msg.what);
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:// 推流连接成功
                LogApp.i(TAG, "OK_PublishConnect");
                stopLoadingAnima();
                break;
            case 1:// 发送失败或推流连接失败
            case 8:
                LogApp.i(TAG, "ERROR_Send_or_ERROR_PublishConnect");
                LogApp.e(TAG, "连接中断");
                if (!isCommintedFaildState) {
                    isCommintedFaildState = true;
                    CommintVideoState.getInstance(LivePublishActivity.this).CommitState(mVideoVo.getId(), mVideoVo.getUserid(), "1", "-1");
                }
                // The animation shows again while reconnecting, and startPublish runs again after
                // 2000 ms if the screen is still running.
                startLoadingAnima();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (isRunning) {
                            startPublish();
                        }
                    }
                }, 2000);
                break;
            }
        };
    };

    /** 回调函数实现 **/

    @Override
    public void SurfaceViewCreated() {
        // Preview controls are wired only once the camera surface exists.
        if (mStartPublishLiveWarp != null) {
            mStartPublishLiveWarp.initClickEvent();
        }
    }

    private Handler mHeartBeatHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogApp.e("handleMessage", "mHeartBeatHandler" + msg.what);
            // A tick that finds isRunning false neither sends a heartbeat nor reschedules, so the
            // loop ends there.
            if (isRunning) {
                if (isCommintHearBeat) {
                    long systime = System.currentTimeMillis();
                    LogApp.i(TAG, "心跳上传"+(systime - LasttimeCommint));
                    LasttimeCommint = systime;
                    HeartBeatCommint();
                    // The next tick is queued regardless of the current request's outcome, so
                    // heartbeats keep a fixed 5000 ms rhythm.
                    mHeartBeatHandler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        }
    };

    /** 资源释放、结果返回 **/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the heartbeat, leaves the chat room, stops the audio thread and unregisters the
        // network receiver after the base class teardown.
        StopHeartBeat();
        QuitChatRoom();
        if (mCameraView != null) {
            mCameraView = null;
        }
        if (mAudioRecordThread != null) {
            mAudioRecordThread.stopThread();
            mAudioRecordThread = null;
        }
        UnRegisterNetWorkReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogApp.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Results go on to the preview wrap, which started the activities returning them.
        if (mStartPublishLiveWarp != null) {
            mStartPublishLiveWarp.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void UploadLiveTopicSuccess(VideoVo videovo) {
        // Runs only while the screen is active: it adopts the returned live record and registers
        // the native observer and mLiveCallBack before startPublish, so connection events reach
        // mLiveHandler.
        if (isRunning) {
            LogApp.i(TAG, "uploadLivePhotoSuccess");
            mVideoVo = videovo;
            NativeLive.AddObs();
            LiveObs.setCallback(mLiveCallBack);
            startPublish();

            initAndShowPublishingView();

            initBottonFuction();

            showTopLayout();
            showBottonLayout();

            setUserPhoto();
            updateFocusText();

            // The chat room is entered after the live UI is built and shown.
            enterChatRoom();
        }
    }

    private void initAndShowPublishingView() {
        if (isRunning) {
            live_botton_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void softInputClose() {
        // Keyboard changes matter only while live: opening hides the bottom bar and close button,
        // and closing restores them.
        if (isRunning) {
            if (isPublishing) {
                super.softInputClose();
                if (live_botton_view != null) {
                    live_botton_view.setVisibility(View.VISIBLE);
                }
                if (live_close != null) {
                    live_close.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void softInputOpen() {
        if (isRunning) {
            if (isPublishing) {
                super.softInputOpen();
                if (live_botton_view != null) {
                    live_botton_view.setVisibility(View.GONE);
                }
                if (live_close != null) {
                    live_close.setVisibility(View.GONE);
                }
            }

        }
    }


    @Override
    public void ChangeCamera(final View v) {
        // The button is disabled during a camera switch and re-enabled 1000 ms later, so taps in
        // that second are dropped.
        if (v != null) {
            v.setEnabled(false);
        }
        if (mCameraView != null) {
            mCameraView.changeCamera();
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        }, 1000);
    }

    @Override
    public void SwitchFlash() {
        // Flash is toggled only when the camera reports that a flash is usable.
        if (mCameraView != null && mCameraView.isFlashWork(mActivity)) {
            mCameraView.changeFlash();
        }
    }

    @Override
    public void SwitchBeauty() {
        
    }


    /*** video回调 ***/
    private LiveObs.LiveCallback mLiveCallBack = new LiveObs.LiveCallback() {

        @Override
        public void notifyVideoData(byte[] data) {
            // Raw video and audio frames are only logged here.
            LogApp.i(TAG, "notifyVideoData");
        }

        @Override
        public void notifyEvent(int resultCode) {
            // Events are posted to mLiveHandler, a Handler built in a field initializer on the
            // activity's main-thread looper, so handling happens on that thread; events while not
            // running are dropped.
            if (mLiveHandler != null && isRunning) {
                LogApp.i(TAG, "notifyEvent");
                mLiveHandler.sendEmptyMessage(resultCode);
            }

        }

        @Override
        public void notifyAudioData(byte[] data, int size) {
            LogApp.i(TAG, "notifyAudioData");
        }
    };


}
