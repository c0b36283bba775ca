// Stand-in for the Testin SDK's network helper (com.testin.agent.util.NetworkUtils): reports go to the hitlive.server setting.
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String buildUrl(String path) {
        return System.getProperty("hitlive.server", "http://127.0.0.1:8089") + path;
    }
}
