// Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent): nothing is sent, what it is told is kept in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Events in the order told: {id, attributes, value, time}. */
    static final List<Object[]> events = new ArrayList<Object[]>();
    static final List<String> pages = new ArrayList<String>();
    static String resumed;

    public static synchronized void onEventValue(Context context, String id, Map<String, String> map, int value) {
        Map<String, String> attrs = map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
        events.add(new Object[] {id, attrs, value, System.currentTimeMillis()});
    }

    public static synchronized void onResume(Context context) {
        resumed = context.getClass().getName();
    }

    public static synchronized void onPause(Context context) {
        resumed = null;
    }

    public static synchronized void onPageStart(String page) {
        pages.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        pages.remove(page);
    }
}
