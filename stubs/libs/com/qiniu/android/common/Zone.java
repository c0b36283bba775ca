// Stand-in for Qiniu's upload zone (com.qiniu.android.common.Zone): the upload host is the hitlive.server setting, read at call time.
package com.qiniu.android.common;

public class Zone {
    public static final Zone zone0 = new Zone("/qiniu/upload");

    final String path;

    Zone(String path) {
        this.path = path;
    }

    /** The form upload URL of this zone. */
    public String upUrl() {
        return System.getProperty("hitlive.server", "http://127.0.0.1:8089") + path;
    }
}
