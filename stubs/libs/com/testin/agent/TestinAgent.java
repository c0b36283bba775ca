// Stand-in for the Testin crash SDK entry point (com.testin.agent.TestinAgent): reports go to the stand-in server.
package com.testin.agent;

import android.content.Context;

import com.testin.agent.crash.AgentConfig;
import com.testin.agent.crash.CrashHandler;
import com.testin.agent.util.Utils;

public class TestinAgent {
    /** Set by setUserInfo and written into every crash record. */
    public static volatile String userInfo = "";

    /** Installs the crash handler for the process. */
    public static void init(Context context, String appKey, String channel) {
        AgentConfig.appContext = context.getApplicationContext();
        AgentConfig.appKey = appKey;
        AgentConfig.channel = channel;
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(AgentConfig.appContext));
    }

    public static void setUserInfo(String info) {
        userInfo = info;
    }

    /** Reports a caught problem without waiting; msg goes into the record's extra. */
    public static void uploadException(Context context, String msg, Throwable t) {
        Context app = context.getApplicationContext();
        if (AgentConfig.appContext == null) {
            AgentConfig.appContext = app;
        }
        CrashHandler.getInstance(app).reportSilently(1, Utils.getStackTrace(t), msg);
    }
}
