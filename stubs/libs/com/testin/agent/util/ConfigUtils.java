// Stand-in for the Testin SDK's settings reader (com.testin.agent.util.ConfigUtils).
package com.testin.agent.util;

import android.content.Context;

import com.testin.agent.crash.AgentConfig;

public class ConfigUtils {
    public static int getTimeout(Context context) {
        return AgentConfig.settings.timeout;
    }

    /** 0 = send now, 1 = store only. */
    public static int getReportMode(Context context) {
        return AgentConfig.settings.reportMode;
    }
}
