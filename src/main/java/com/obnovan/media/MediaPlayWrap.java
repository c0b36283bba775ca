/*
 * Wraps a KSYMediaPlayer so an Activity can play a stream onto a SizeSurfaceView and drive it from
 * a MediaController. The constructor registers for surface callbacks and builds the player.
 * startWatch sets the data source and prepares asynchronously; the prepared callback then sizes
 * the view, enables the controller, starts playback and attaches the surface. Player events are
 * forwarded to a MediaPlayListen. The flags isPlaying, isOnError and mPausePlayingState are shared
 * between the player callbacks and the public controls, and onPause and onResume save and restore
 * playback across lifecycle changes.
 */
package com.obnovan.media;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.dortarix.vinnylive.SizeSurfaceView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放
 */
public class MediaPlayWrap implements SurfaceHolder.Callback, MediaController.MediaPlayerControl {

    public static String TAG = "MediaPlayWrap";
    /**
     * 金山云播放器
     */
    private KSYMediaPlayer ksyMediaPlayer;

    /**
     * Notified every time start() runs, which includes the automatic start after prepare, restarts
     * from onResume and repeat playback.
     */
    VideoViewStartCallBack mVideoViewStartCallBack;

    /**
     * 地址
     */
    private String mUrl = "";

    /**
     * Holds a millisecond timestamp set by the constructor and onPause; the no-controller branch
     * of onResume turns it into the elapsed pause length, which it keeps until the next onPause.
     */
    private long mPauseTime = 0;

    // On pause, we need to check whether the media player is playing or not
    private boolean mPausePlayingState = false;

    /**
     * 播放器的显示
     */
    private Surface mSurface = null;

    /**
     * 显示 surfaceView
     */
    private SizeSurfaceView mVideoSurfaceView = null;


    Activity mActivity;

    private SurfaceHolder mSurfaceHolder = null;

    /**
     * 是否可以暂停
     */
    private boolean mCanPause = false;

    MediaController mMediaController;

    /**
     * When true, completion hides the controller; when false it only refreshes the play/pause
     * button. seekTo past the end uses the same flag.
     */
    boolean isCompletionAutoHideMediaController = true;

    /**
     * When set, a completion with no preceding error rewinds and plays again instead of reporting
     * completion to the listener.
     */
    private boolean isRepeat=false;

    /**
     * 播放器准备好了,准备好了就播放
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {

            // Hands the decoded video size to the view so it can measure itself, and requestLayout
            // applies it.
            mVideoSurfaceView.setVideoDimension(ksyMediaPlayer.getVideoWidth(), ksyMediaPlayer.getVideoHeight());
            mVideoSurfaceView.requestLayout();

            // Clears the error mark so a later completion is handled normally again.
            isOnError = false;

            Log.i(TAG, "onPrepared");

            // Pausing is only offered once a stream has been prepared; canPause reports this flag
            // and nothing resets it.
            mCanPause = true;
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
                mMediaController.show();// 出现控制条
                Log.i(TAG, "mMediaController.show()");
            }


            // Playback begins automatically on prepare; start() also sets isPlaying and fires the
            // start callback.
            start();


            if (mMediaPlayListen != null) {
                mMediaPlayListen.onPrepared();
            }


            // setDisplay is reapplied on every call, so a player rebuilt by initMediaPlayer gets
            // the existing surface even when mSurface already matches it.
            updateSuface(mSurfaceHolder);
        }
    };

    /**
     * 暂时定义为空,有需要监听的再实现
     */
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {

        }
    };

    /***
     * 调整进度完成监听器,暂时为空
     */
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {

        }
    };

    /**
     * 播放完成监听器
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {

        public void onCompletion(IMediaPlayer mp) {
            Log.i(TAG, "onCompletion");
            // The wrapper flag is cleared first so the controller's refreshed button shows the
            // paused state.
            isPlaying = false;
            if (mMediaController != null) {
                if (isCompletionAutoHideMediaController)
                    mMediaController.hide(true);
                else
                    mMediaController.updatePausePlay();
            }

            // After an error, completion only updates the controller: no repeat and no listener
            // callback.
            if (isOnError)
                return;

            if(isRepeat)
            {
                if (ksyMediaPlayer != null) {
                    playMauaml();
                }
            }
            else {
                if (mMediaPlayListen != null) {
                    mMediaPlayListen.onCompletion();
                }
            }
        }
    };

    boolean isOnError = false;
    /**
     * mPlayer遇到错误的回调函数
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {

        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Stays set until onPrepared or onResume clears it, which blocks the repeat and
            // completion forwarding in onCompletion.
            isOnError = true;
            isPlaying = false;
            // The error codes only change the log text; every case takes the same path afterwards.
            switch (what) {
                case 1: // 未知错误
                    Log.e(TAG, "OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                    break;
                case -1040: // 鉴权错误
                    Log.e(TAG, "OnErrorListener, QYAuth failed:" + what + ",errno:" + extra);
                    break;
                default:
                    Log.e(TAG, "onError, Error:" + what + ",extra:" + extra);
            }

            Log.i(TAG, "断了");

            if (mMediaController != null) {
                mMediaController.hide(false);
            }

            if (mMediaPlayListen != null) {
                mMediaPlayListen.onError();
            }
            // If the player follows this error with a completion, the isOnError check in
            // onCompletion keeps it from repeating or reporting completion.
            return false;
        }
    };

    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

        // Info codes are passed to the listener unchanged, and the event is always reported as
        // handled.
        public boolean onInfo(IMediaPlayer iMediaPlayer, int one, int two) {
            if (mMediaPlayListen != null) {
                mMediaPlayListen.onInfo(one, two);
            }
            return true;
        }
    };


    /**
     * The wrapper's own play flag, reported to the MediaController, rather than a query of the
     * player. startWatch and start set it; pause, stopWatch, completion, errors and a failed data
     * source clear it.
     */
    boolean isPlaying = false;

    /**
     * Receives player events; every call site checks for a null listener, so none is required.
     */
    public interface MediaPlayListen {
        void onError();

        void onCompletion();

        void onPrepared();

        void onInfo(int one, int two);
    }

    MediaPlayListen mMediaPlayListen;

    /**
     * The surface callback is registered before the player exists. The player is built from the
     * application context, not from the activity itself.
     */
    public MediaPlayWrap(Activity activity, SizeSurfaceView surfaceView, MediaPlayListen l) {
        Log.i(TAG, "MediaPlayWrap");
        mPauseTime = System.currentTimeMillis();
        mActivity = activity;
        mVideoSurfaceView = surfaceView;

        mMediaPlayListen = l;


        // init mSurfaceHolder
        mSurfaceHolder = mVideoSurfaceView.getHolder();
        // From here on, surface creation and changes go through updateSuface, and destruction
        // drops the cached surface.
        mSurfaceHolder.addCallback(this);
        surfaceView.setKeepScreenOn(true);

        initMediaPlayer();
    }

    public void setCompletionAutoHideMediaController(boolean state) {
        isCompletionAutoHideMediaController = state;
    }

    public VideoViewStartCallBack getmVideoViewStartCallBack() {
        return mVideoViewStartCallBack;
    }

    public void setmVideoViewStartCallBack(VideoViewStartCallBack mVideoViewStartCallBack) {
        this.mVideoViewStartCallBack = mVideoViewStartCallBack;
    }


    /**
     * Releases any existing instance and builds a fresh one with the auth fields and all
     * listeners. The new player has no data source, so startWatch must follow, as ReStart and
     * onResume do.
     */
    private void initMediaPlayer() {

        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.release();//先释放
            ksyMediaPlayer = null;
        }

        // The timestamp is in seconds. The same string is both hashed into the signature and
        // passed to setTimeSec, so the two always agree.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String secretKeySign = KSYConstants.md5(KSYConstants.SecretKeySign + timeStamp);

        // 获取KSYMediaPlayer实例对象
        ksyMediaPlayer = new KSYMediaPlayer.Builder(mActivity.getApplicationContext())
                .setAppId(KSYConstants.AppID)
                .setAccessKey(KSYConstants.AccessKey)
                .setSecretKeySign(secretKeySign)
                .setTimeSec(timeStamp)
                .build();

        // 设置监听器
        ksyMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        ksyMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        ksyMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        ksyMediaPlayer.setOnInfoListener(mOnInfoListener);
        ksyMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        ksyMediaPlayer.setOnErrorListener(mOnErrorListener);
        ksyMediaPlayer.setOnSeekCompleteListener(mOnSeekCompletedListener);

        ksyMediaPlayer.setScreenOnWhilePlaying(true);
    }


    /**
     * 设置MediaController
     *
     * @param mediaController
     */
    public void setMediaController(MediaController mediaController) {
        // The controller starts hidden and disabled; onPrepared enables and shows it. Having a
        // controller also selects the first branch in onResume.
        this.mMediaController = mediaController;

        mMediaController.hide(false);

        mMediaController.setMediaPlayer(this);
        mMediaController.setEnabled(false);
    }

    /**
     * Rebuilds the player from scratch before opening the URL, discarding any state the old
     * instance had.
     */
    public void ReStart(String streamUrl) {
        initMediaPlayer();
        startWatch(streamUrl);
    }

    public void startWatch(String streamUrl) {
        // The flag is set before the data source is opened, so isPlaying() reports true even while
        // preparing.
        isPlaying = true;
        Log.i(TAG, "startWatch");

        mUrl = streamUrl;

        // With a null or empty URL the player is not touched; a short toast is shown and the
        // activity is finished.
        if (!TextUtils.isEmpty(streamUrl)) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("key1", "value1");
            Uri uri = Uri.parse(streamUrl);

            try {
                // prepareAsync returns at once; playback continues later in onPrepared, or in
                // onError on failure.
                ksyMediaPlayer.setDataSource(mActivity, uri, headers);
                ksyMediaPlayer.prepareAsync();


            } catch (IOException e) {
                // An IOException is printed and reported to the listener as an error. prepareAsync
                // is skipped, so onPrepared will not follow.
                e.printStackTrace();
                isPlaying = false;
                if (mMediaPlayListen != null) {
                    mMediaPlayListen.onError();
                }
            }

        } else {
            Toast.makeText(mActivity, "直播出问题了 , 直播地址没了", Toast.LENGTH_SHORT).show();
            mActivity.finish();
        }
    }

    /**
     * Fits the view to the screen while keeping the video's aspect ratio. Portrait example: screen
     * 1080x1920 and video 1280x720 give width 1080 and height 1080*720/1280 = 607 after integer
     * division.
     */
    private void scaleVideoView() {
        // Returns while no video height is known, for example before preparation.
        if (ksyMediaPlayer == null || ksyMediaPlayer.getVideoHeight() <= 0) {
            return;
        }
        if (mVideoSurfaceView != null) {
            int screenWidth;
            int screenHeight;

            WindowManager wm = mActivity.getWindowManager();
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();

            int videoWidth = ksyMediaPlayer.getVideoWidth();
            int videoHeight = ksyMediaPlayer.getVideoHeight();

            int width = 0;
            int height = 0;
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏时按较短的一边铺满宽度
                if (screenWidth > screenHeight) {
                    width = screenHeight;
                } else {
                    width = screenWidth;
                }
                height = (int) Math.ceil(width * videoHeight / videoWidth);
            } else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Compares aspect ratios without division. Example: screen 1920x1080 and video
                // 640x480 give 480*1920 > 640*1080, so height is 1080 and width is 640*1080/480 =
                // 1440.
                if ((videoHeight * screenWidth) > (videoWidth * screenHeight)) {
                    height = screenHeight;
                    width = (int) Math.ceil(videoWidth * height / videoHeight);
                } else {
                    width = screenWidth;
                    height = (int) Math.ceil(width * videoHeight / videoWidth);
                }
            }

            ViewGroup.LayoutParams layoutParams = mVideoSurfaceView
                    .getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mVideoSurfaceView.setLayoutParams(layoutParams);
            mVideoSurfaceView.invalidate();
        }
    }

    /**
     * Does nothing if either the player or the holder is null. setDisplay runs each time, but
     * setSurface only runs when the holder's surface object differs from the cached one.
     */
    public void updateSuface(SurfaceHolder msh) {
        if (null != ksyMediaPlayer && null != msh) {
            Surface newSurface = msh.getSurface();
            ksyMediaPlayer.setDisplay(msh);
            ksyMediaPlayer.setScreenOnWhilePlaying(true);
            if (mSurface != newSurface) {
                mSurface = newSurface;
                ksyMediaPlayer.setSurface(mSurface);
            }
        }
    }

    /**
     * Clears the error mark and reattaches the surface first. With a controller, playback resumes
     * only if it was playing at pause; without one, the pause length decides whether to resume or
     * reopen.
     */
    public void onResume() {

        isOnError = false;

        Log.d(TAG, "onResume");

        updateSuface(mSurfaceHolder);


        if (mMediaController != null) {
            if (ksyMediaPlayer != null) {
                if (mPausePlayingState) {
                    start();
                    mMediaController.show();
                }
            }

        } else {

            // Example: paused at T and resumed at T+60000 gives 60000 ≥ 50000, so the player is
            // rebuilt and mUrl is reopened; a 20000 ms pause just calls start().
            mPauseTime = System.currentTimeMillis() - mPauseTime;
            if (ksyMediaPlayer != null) {
                if (mPauseTime >= 50000) {
                    initMediaPlayer();
                    startWatch(mUrl);
                } else {
                    start();
                }
            } else {
                initMediaPlayer();
                startWatch(mUrl);
            }

        }
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        // Reset first, so a missing player leaves the saved state as not playing.
        mPausePlayingState = false;

        mPauseTime = System.currentTimeMillis();
        if (ksyMediaPlayer != null) {
            // Reads the player's own state, not the wrapper flag, before pausing it.
            mPausePlayingState = ksyMediaPlayer.isPlaying();
            ksyMediaPlayer.pause();
        }
    }

    /**
     * Rewinds to 0 and starts. If getDuration returns 0, seekTo(0) takes its end-of-media branch,
     * so pause and the listener's onCompletion run before start resumes.
     */
    public void playMauaml() {

        seekTo(0);
        start();

        if (mMediaController != null) {
            mMediaController.show();
        }
    }

    /**
     * 释放 ksyMediaPlayer
     */
    public void release() {
        // After this, the control methods skip the player, and getDuration and getCurrentPosition
        // return 0 until initMediaPlayer runs again.
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.release();
            ksyMediaPlayer = null;
        }
    }

    public void stopWatch() {
        Log.d(TAG, "stopWatch");
        // The player stays built; any exception thrown by stop is discarded.
        isPlaying = false;
        try {
            if (ksyMediaPlayer != null) {
                ksyMediaPlayer.stop();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceChanged");
        updateSuface(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
        updateSuface(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        // Only the cached surface is dropped, so the next created surface is seen as new and
        // passed to setSurface again.
        if (ksyMediaPlayer != null) {
            mSurface = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public long getCurrentPosition() {
        // Reports 0 when no player exists.
        return ksyMediaPlayer != null ? ksyMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void start() {
        isPlaying = true;

        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.start();
        }

        if (mVideoViewStartCallBack != null) {
            mVideoViewStartCallBack.VideoStart();
        }
    }

    @Override
    public void pause() {
        isPlaying = false;

        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.pause();
        }
    }

    @Override
    public long getDuration() {
        return ksyMediaPlayer != null ? ksyMediaPlayer.getDuration() : 0;
    }

    @Override
    public void seekTo(long pos) {
        Log.i(TAG, "onSeekTo:" + pos);
        // A seek at or past the end is treated as completion. Example: duration 60000 and pos
        // 60000 reset the controller progress to 0, seek the player, pause, and call the
        // listener's onCompletion.
        if (pos >= getDuration()) {
            if (mOnCompletionListener != null) {

                if (mMediaController != null) {
                    if (isCompletionAutoHideMediaController)
                        mMediaController.hide(false);
                    // 还原播放进度
                    mMediaController.setProgress(0);
                }

                if (ksyMediaPlayer != null) {
                    ksyMediaPlayer.seekTo(pos);
                }

                pause();

                if (mMediaPlayListen != null) {
                    mMediaPlayListen.onCompletion();
                }
            }
        } else {
            // Seeks below the duration are passed straight to the player.
            if (ksyMediaPlayer != null) {
                ksyMediaPlayer.seekTo(pos);
            }
        }
    }

    @Override
    public boolean canPause() {
        // False until the first onPrepared.
        return mCanPause;
    }

    public void setRepeat(boolean isRepeat) {
        // Read only in onCompletion, so it takes effect at the next natural end of playback.
        this.isRepeat = isRepeat;
    }

    /**
     * Implemented by callers that need to react whenever playback is started through start().
     */
    public interface VideoViewStartCallBack {
        void VideoStart();
    }
}
