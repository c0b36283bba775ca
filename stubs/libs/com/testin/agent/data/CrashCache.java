// Stand-in for the Testin SDK's stored-report cache (com.testin.agent.data.CrashCache).
package com.testin.agent.data;

import android.content.Context;

import com.testin.agent.report.ReportPayload;
import com.testin.agent.util.CrashStorage;

import org.json.JSONArray;

import java.util.List;

/** Reads the records CrashStorage saved in the app's files and drops them once sent. */
public class CrashCache {
    final Context context;
    int pending = 0;

    public CrashCache(Context context) {
        this.context = context;
    }

    /** All stored records as one payload, or null when none is stored. */
    public ReportPayload getPending() {
        List<String> lines = CrashStorage.readLines(context);
        pending = lines.size();
        if (pending == 0) {
            return null;
        }
        JSONArray arr = new JSONArray();
        for (String line : lines) {
            try {
                arr.put(CrashRecord.fromJson(line).toJson());
            } catch (Exception e) {
                // a broken line is sent as text
                arr.put(line);
            }
        }
        ReportPayload payload = new ReportPayload();
        payload.setAction("cache");
        payload.setContent(arr.toString());
        return payload;
    }

    /** Removes the sent records; -1 means every record getPending returned. */
    public void markSent(int count) {
        CrashStorage.dropFirst(context, count < 0 ? pending : count);
    }

    /** The records stay stored for the next report. */
    public void markFailed(int count) {
        pending = 0;
    }
}
