// Stand-in for the Testin SDK's record store (com.testin.agent.util.CrashStorage): one JSON record a line in the app's files dir.
package com.testin.agent.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.testin.agent.TestinAgent;
import com.testin.agent.crash.AgentConfig;
import com.testin.agent.data.CrashRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CrashStorage {
    static final String FILE = "testin_crash.log";

    public static CrashRecord createRecord(Context context, int type, int reportType, String tag,
            String message, String extra) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type);
            o.put("reportType", reportType);
            o.put("tag", tag);
            o.put("stack", message);
            o.put("extra", extra);
            o.put("time", System.currentTimeMillis());
            o.put("markTime", Utils.markedAt);
            o.put("user", TestinAgent.userInfo);
            o.put("appKey", AgentConfig.appKey);
            o.put("channel", AgentConfig.channel);
            o.put("package", context == null ? "" : context.getPackageName());
            o.put("model", Build.MODEL);
            o.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            // keys are never null
        }
        return new CrashRecord(o);
    }

    public static String buildSubmitContent(CrashRecord record) {
        return record.toJson().toString();
    }

    public static String buildExceptionContent(CrashRecord record) {
        return record.toJson().toString();
    }

    public static synchronized void save(Context context, CrashRecord record) {
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE), true);
            out.write((record.toJson().toString() + "\n").getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Log.w("CrashStorage", "save failed", e);
        }
    }

    public static synchronized List<String> readLines(Context context) {
        List<String> lines = new ArrayList<String>();
        File f = new File(context.getFilesDir(), FILE);
        if (!f.exists()) {
            return lines;
        }
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
            String line;
            while ((line = r.readLine()) != null) {
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
            r.close();
        } catch (IOException e) {
            Log.w("CrashStorage", "read failed", e);
        }
        return lines;
    }

    /** Drops the first count records, keeping any saved after them. */
    public static synchronized void dropFirst(Context context, int count) {
        List<String> lines = readLines(context);
        StringBuilder rest = new StringBuilder();
        for (int i = Math.min(count, lines.size()); i < lines.size(); i++) {
            rest.append(lines.get(i)).append('\n');
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE), false);
            out.write(rest.toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Log.w("CrashStorage", "drop failed", e);
        }
    }
}
