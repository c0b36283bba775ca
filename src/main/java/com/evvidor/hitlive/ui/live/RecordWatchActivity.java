/*
 * Plays a recorded video with a MediaController attached and both drag directions turned off.
 * restartWatch does nothing here, so the stream is never pulled again. The first completion after
 * a resume goes to the end screen and the exit warning, but only if no error happened; each error
 * shows a toast, reports the failure and exits three seconds later.
 */
package com.evvidor.hitlive.ui.live;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.live.wrap.CommintVideoState;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.media.MediaController;
import com.testin.agent.TestinAgent;

/**
 * 录播观看
 */
public class RecordWatchActivity extends BaseWatchAvtivity {
    private final static String TAG = RecordWatchActivity.class.getSimpleName();
    MediaController mMediaController;
    boolean isPlayError = false;// 是否出错失败
    boolean isVideoPrepared = false;
    int reTryCount = 0;
    boolean isCompletioning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base setup already sees 2.
        STATE_VIDEO = 2;
        super.onCreate(savedInstanceState);
        reTryCount = 0;
        if (null != live_layout_top) {
            live_layout_top.setVisibility(View.VISIBLE);
        }
        showBottonLayout();
        mMediaController = (MediaController) findViewById(R.id.mediaController);
        mMediaPlayWrap.setMediaController(mMediaController);
        // 文字设置
        live_type.setText(R.string.video_record);
        // 启动播放
        mMediaPlayWrap.startWatch(mVideoVo.getUrl());
        // 进入聊天室
        enterChatRoom();
        // 视频暂时不支持拖拽
        mDrag_horizontal.setDragAble(false);
        mDrag_vertical.setDragAble(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        reTryCount = 0;
        isCompletioning = false;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_act;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // The controller is released and dropped after the base teardown, so nothing uses it after
        // this point.
        if (mMediaController != null) {
            mMediaController.relese();
            mMediaController = null;
        }
        // 退出直播前,提示退出房间
        QuitChatRoom();
    }

    @Override
    protected void restartWatch() {
        // 录播不重新拉流
    }

    @Override
    protected void VideoOverWarmming() {

    }

    @Override
    public void onPrepared() {
        LogApp.i(TAG, "onPrepared");
        // Callbacks arriving after onDestroy has cleared isRunning change nothing.
        if (isRunning) {
            isVideoPrepared = true;
            stopLoadingAnima();
            hideImageCover();
            isPlayError = false;
        }
    }

    @Override
    public void onCompletion() {
        LogApp.i(TAG, "onCompletion");
        // 结束回调
        if (!isCompletioning) {
            isCompletioning = true;
            // After an error, the delayed exit from onError ends the screen, so completion does
            // nothing.
            if (!isPlayError) {// 没有播放错误才会退
                goLiveEnd();
                ExitWarmming(0);
            }
        }

    }

    @Override
    public void onError() {
        // Unlike live watching, every error reports the failure again, with no once-only flag.
        isPlayError = true;
        stopLoadingAnima();
        ToastTools.showToast(this, R.string.cant_watch_now);
        if (null != mVideoVo) {
            CommintVideoState.getInstance(this).CommitState(mVideoVo.getId(), mVideoVo.getUserid(),
                    "0", "-1");
            try {
               TestinAgent.uploadException(getApplicationContext(), "看录播失败", new Throwable("看录播失败"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 离开页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ExitWarmming(0);
            }
        }, 3000);
    }
}
