/*
 * Shared constants for the live screens: three integer states for pushing, watching live and
 * watching a recording, three operation codes for praise, share and comment, and two string keys.
 */
package com.evvidor.hitlive.ui.live.wrap;

public interface LiveConstants {
    /**
     * 表示当前是推流状态
     **/
    public static final int STATE_PUSH = 0;
    /**
     * 表示当前是用户观看直播的状态
     **/
    public static final int STATE_WATCH_REALTIME = 1;
    /**
     * 表示当前是用户观看录像的状态
     **/
    public static final int STATE_WATCH_RECORD = 2;

    public static final String OPERATION_PARISE = "1";
    public static final String OPERATION_SHARE = "2";
    public static final String OPERATION_COMMENT = "3";
    public static final String LIVE_STATE = "live_state";
    public static final String VIDEO_VOD = "VideoVo";
}
