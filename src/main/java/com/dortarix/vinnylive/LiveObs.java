/*
 * Static relay that passes events and raw audio and video data to a single registered
 * LiveCallback, logging each event first. When no callback is set, data is dropped and events are
 * only logged.
 */
package com.dortarix.vinnylive;

import android.util.Log;

public class LiveObs {
    private static final String TAG = "LiveObs";

    /**
     * Event codes passed as type to onEvent and forwarded unchanged to notifyEvent.
     */
    public static final int OK_PublishConnect = 0;
    public static final int ERROR_PublishConnect = 1;
    public static final int OK_WatchConnect = 2;
    public static final int ERROR_WatchConnect = 3;

    public static final int StartBuffering = 4;
    public static final int StopBuffering = 5;
    public static final int ERROR_Param = 6;
    public static final int ERROR_NeedReconnect =7;
    public static final int ERROR_Send = 8;


    public interface LiveCallback {
        public void notifyEvent(int evt);

        public void notifyVideoData(byte[] data);

        public void notifyAudioData(byte[] data, int size);
    }

    private static volatile LiveCallback mObserver = null;
    public static void setCallback(LiveCallback observer) {
        mObserver = observer;
    }

    public static void onEvent(int type, String msg) {
        Log.d(TAG, "OnEvent: " + type + ", " + msg);
        // Reads the volatile observer once, so a concurrent setCallback(null) cannot clear it
        // between the null check and the call.
        LiveCallback observer = mObserver;
        if (observer != null)
            observer.notifyEvent(type);
    }

    /**
     * Only data reaches the callback; size, width and height are not forwarded.
     */
    public static void onRawVideo(byte[] data, int size, int width, int height) {
        LiveCallback observer = mObserver;
        if (observer != null)
            observer.notifyVideoData(data);
    }

    public static void onRawAudio(byte[] data, int size) {
        LiveCallback observer = mObserver;
        if (observer != null)
            observer.notifyAudioData(data, size);
    }
}
