// Stand-in for the Testin SDK's report payload (com.testin.agent.report.ReportPayload).
package com.testin.agent.report;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {
    String action;
    String content;

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("action", action);
            o.put("content", content);
        } catch (JSONException e) {
            // keys are never null
        }
        return o;
    }
}
