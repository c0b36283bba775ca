/*
 * Inflates a controller layout and binds its pause button, seek bar and time labels to a
 * MediaPlayerControl given by setMediaPlayer. Progress refreshes through SHOW_PROGRESS messages on
 * a main-thread Handler. Each handled message updates the bar and the times, then schedules the
 * next for the coming whole second. That happens only while the controller is showing, is not
 * being dragged and has a player. show, resuming playback and ending a seek restart the chain;
 * hide, starting a seek and relese stop it. The seek bar uses a fixed 0 to 1000 scale, and
 * positions are mapped onto it against the duration.
 */
package com.obnovan.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 播放控制条: play/pause button, progress bar and times, placed in the layout over the video.
 */
public class MediaController extends FrameLayout {

    /**
     * Message code for the repeating update; it is removed before each restart so only one chain
     * runs.
     */
    private static final int SHOW_PROGRESS = 1;
    private static final int FADE_DURATION = 300;

    private MediaPlayerControl mPlayer;
    private ImageView mPauseButton;
    private SeekBar mProgress;
    private TextView mEndTime;
    private TextView mCurrentTime;
    /**
     * Starts true, so messages sent before any show or hide are still handled.
     */
    private boolean mShowing = true;
    private boolean mDragging;

    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        boolean canPause();
    }

    /**
     * Bound to the main looper, so the view updates run on the UI thread whichever thread sends
     * the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_PROGRESS && mShowing && !mDragging && mPlayer != null) {
                long pos = updateProgress();
                // The delay lands on the next whole second of playback: at 3400 ms the next update
                // comes 600 ms later.
                sendEmptyMessageDelayed(SHOW_PROGRESS, 1000 - (pos % 1000));
            }
        }
    };

    public MediaController(Context context) {
        super(context);
        initControllerView(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControllerView(context);
    }

    private void initControllerView(Context context) {
        // The layout must contain the ids looked up below; its views become children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.media_controller, this);
        mPauseButton = (ImageView) findViewById(R.id.pause);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        mProgress = (SeekBar) findViewById(R.id.mediacontroller_progress);
        // Fixed range of 1000 steps; positions are converted as 1000 * position / duration.
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mEndTime = (TextView) findViewById(R.id.time);
        mCurrentTime = (TextView) findViewById(R.id.time_current);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void show() {
        // Clears any fade left running by hide before showing again.
        clearAnimation();
        setVisibility(View.VISIBLE);
        mShowing = true;
        updatePausePlay();
        // Removing first keeps a single message chain when show is called repeatedly.
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * @param anim fade out instead of disappearing at once
     */
    public void hide(boolean anim) {
        mShowing = false;
        mHandler.removeMessages(SHOW_PROGRESS);
        if (anim && getVisibility() == View.VISIBLE) {
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(FADE_DURATION);
            startAnimation(fade);
        }
        setVisibility(View.GONE);
    }

    /**
     * @param position 播放位置(毫秒)
     */
    public void setProgress(int position) {
        long duration = mPlayer != null ? mPlayer.getDuration() : 0;
        // The guard for an unknown or zero duration avoids dividing by zero: position 30000 of
        // 120000 ms gives 250.
        mProgress.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
        // Unlike updateProgress, this leaves the end-time label unchanged.
        mCurrentTime.setText(stringForTime(position));
    }

    public void updatePausePlay() {
        if (mPlayer == null) {
            return;
        }
        mPauseButton.setImageResource(mPlayer.isPlaying() ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mPauseButton.setEnabled(enabled);
        mProgress.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /** 释放: stops the progress updates and lets the player go. */
    public void relese() {
        // A null token removes every pending message and callback of this handler.
        mHandler.removeCallbacksAndMessages(null);
        // With mPlayer null, later clicks, seeks and handled messages do nothing.
        mPlayer = null;
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            // A player that cannot pause keeps playing; the icon is still refreshed below.
            if (mPlayer.canPause()) {
                mPlayer.pause();
            }
        } else {
            mPlayer.start();
            // Resets the chain so the display updates at once on resume.
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
        updatePausePlay();
    }

    private long updateProgress() {
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (duration > 0) {
            // The 1000L keeps the product in long arithmetic; 45000 of 90000 ms sets 500.
            mProgress.setProgress((int) (1000L * position / duration));
        }
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    private static String stringForTime(long timeMs) {
        // 3725000 ms is 3725 s, giving 1:02:05; under an hour, 125000 ms gives 02:05.
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // Stops updates so the periodic refresh does not move the thumb under the finger.
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Skips changes made by setProgress and updateProgress, which are not from the user.
            if (!fromUser || mPlayer == null) {
                return;
            }
            // Inverse of the bar mapping: progress 250 on a 120000 ms clip seeks to 30000, and a
            // seek is issued on every step of a drag.
            long newPosition = mPlayer.getDuration() * progress / 1000L;
            mPlayer.seekTo(newPosition);
            mCurrentTime.setText(stringForTime(newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Must be cleared before the restart, since the handler skips updates while it is set.
            mDragging = false;
            updatePausePlay();
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };
}
