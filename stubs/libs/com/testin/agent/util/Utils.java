// Stand-in for the Testin SDK's helpers (com.testin.agent.util.Utils).
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.AgentConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Utils {
    static volatile long markedAt;

    public static boolean isWifi() {
        Context context = AgentConfig.appContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Remembers when a report started; CrashStorage puts it in the record. */
    public static void markTime(String label) {
        markedAt = System.currentTimeMillis();
    }

    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
