// Stand-in for the Testin SDK's crash record (com.testin.agent.data.CrashRecord).
package com.testin.agent.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashRecord {
    final JSONObject json;

    public CrashRecord(JSONObject json) {
        this.json = json;
    }

    /** 10 = crash submit, 11 = caught exception. */
    public int getReportType() {
        return json.optInt("reportType");
    }

    public JSONObject toJson() {
        return json;
    }

    public static CrashRecord fromJson(String line) throws JSONException {
        return new CrashRecord(new JSONObject(line));
    }
}
