/*
 * Wraps android.util.Log so that nothing is written unless BuildConfig.LOGDEBUG is true. The
 * message-only variants split long text into 2048-character pieces and log each piece in order
 * with the same tag and level. The variants taking a Throwable pass straight through in a single
 * call without splitting.
 */
package com.obnovan.base.buildconfig;

import android.util.Log;

/**
 * <b>APP对于log封装</b>
 */
public class LogApp {

    public static void i(String tag,String msg) {
        // Checked before any work, so with logging off the message is never measured or cut.
        if (BuildConfig.LOGDEBUG){
            // A null message skips the loop and logs nothing; an empty one is logged once as an
            // empty line.
            while(msg != null){
                // A 5000-character message logs as 2048, then 2048, then the remaining 904
                // characters.
                if(msg.length() > 2048){
                    Log.i(tag,msg.substring(0,2048));
                    // The remainder becomes the next message; only setting msg to null in the else
                    // branch ends the loop.
                    msg = msg.substring(2048);
                }else {
                    Log.i(tag, msg);
                    msg = null;
                }
            }
        }
    }

    public static void v(String tag,String msg) {
        if (BuildConfig.LOGDEBUG){
            while(msg != null){
                if(msg.length() > 2048){
                    Log.v(tag,msg.substring(0,2048));
                    msg = msg.substring(2048);
                }else {
                    Log.v(tag, msg);
                    msg = null;
                }
            }
        }
    }

    public static void d(String tag,String msg) {
        if (BuildConfig.LOGDEBUG){
            while(msg != null){
                if(msg.length() > 2048){
                    Log.d(tag,msg.substring(0,2048));
                    msg = msg.substring(2048);
                }else {
                    Log.d(tag, msg);
                    msg = null;
                }
            }
        }
    }

    public static void e(String tag,String msg) {
        if (BuildConfig.LOGDEBUG){
            while(msg != null){
                if(msg.length() > 2048){
                    Log.e(tag,msg.substring(0,2048));
                    msg = msg.substring(2048);
                }else {
                    Log.e(tag, msg);
                    msg = null;
                }
            }
        }
    }

    public static void w(String tag,String msg) {
        if (BuildConfig.LOGDEBUG){
            while(msg != null){
                if(msg.length() > 2048){
                    Log.w(tag,msg.substring(0,2048));
                    msg = msg.substring(2048);
                }else {
                    Log.w(tag, msg);
                    msg = null;
                }
            }
        }
    }

    /**
     * No splitting here, so a very long msg is handed to Log in one piece.
     */
    public static void i(String tag,String msg,Throwable t) {
        if (BuildConfig.LOGDEBUG){
            Log.i(tag,msg,t);
        }
    }

    public static void v(String tag,String msg,Throwable t) {
        if (BuildConfig.LOGDEBUG){
            Log.v(tag,msg,t);
        }
    }

    public static void d(String tag,String msg,Throwable t) {
        if (BuildConfig.LOGDEBUG){
            Log.d(tag,msg,t);
        }
    }

    public static void e(String tag,String msg,Throwable t) {
        if (BuildConfig.LOGDEBUG){
            Log.e(tag,msg,t);
        }
    }

    public static void w(String tag,String msg,Throwable t) {
        if (BuildConfig.LOGDEBUG){
            Log.w(tag,msg,t);
        }
    }
}
