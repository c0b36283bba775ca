// Stand-in for the Testin SDK's agent settings (com.testin.agent.crash.AgentConfig).
package com.testin.agent.crash;

import android.content.Context;

public class AgentConfig {
    public static volatile Context appContext;
    public static volatile String appKey = "";
    public static volatile String channel = "";
    public static final Settings settings = new Settings();

    public static class Settings {
        public volatile boolean reportOnlyWifi = false;
        /** Post timeout in ms. */
        public volatile int timeout = 30000;
        /** 0 = send at once, 1 = store only. */
        public volatile int reportMode = 0;

        public boolean isReportOnlyWifi() {
            return reportOnlyWifi;
        }
    }
}
