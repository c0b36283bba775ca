// Stand-in for Qiniu's upload result (com.qiniu.android.http.ResponseInfo).
package com.qiniu.android.http;

public final class ResponseInfo {
    public static final int Cancelled = -2;
    public static final int NetworkError = -1;

    public final int statusCode;
    public final String error;
    public final String host;
    public final double duration;

    public ResponseInfo(int statusCode, String error, String host, double duration) {
        this.statusCode = statusCode;
        this.error = error;
        this.host = host;
        this.duration = duration;
    }

    /**
     * Qiniu's class also needs a request id; here status and error suffice.
     */
    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return String.format("{ResponseInfo:status:%d, host:%s, duration:%.3f s, error:%s}",
                statusCode, host, duration, error);
    }
}
