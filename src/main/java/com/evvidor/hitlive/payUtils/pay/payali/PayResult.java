/*
 * Pulls resultStatus and result out of the payment SDK's semicolon-separated "key={value}" string.
 * A null or empty string leaves both fields null.
 */
package com.evvidor.hitlive.payUtils.pay.payali;

import android.text.TextUtils;

/**
 * Parses the string PayTask.pay returns: resultStatus={..};result={..};memo={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The value runs from "key={" to the "}" that ends the field (before ";" or at the end).
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = -1;
        int from = 0;
        while ((from = raw.indexOf(prefix, from)) >= 0) {
            // A match counts only at the start or right after ';'. A "result={" found inside
            // another field's value is skipped and the search goes on past it.
            if (from == 0 || raw.charAt(from - 1) == ';') {
                start = from + prefix.length();
                break;
            }
            from += prefix.length();
        }
        if (start < 0) {
            return null;
        }
        // Example: in "resultStatus={A};result={ok};memo={}" the value for result runs to the next
        // "};", giving "ok". For the last field there is no "};", so the final '}' ends it.
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        // A field found with no closing brace after it gives null rather than a broken substring.
        if (end < start) {
            return null;
        }
        return raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
