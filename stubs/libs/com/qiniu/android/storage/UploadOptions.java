// Stand-in for Qiniu's per-upload options (com.qiniu.android.storage.UploadOptions).
package com.qiniu.android.storage;

import java.util.HashMap;
import java.util.Map;

public final class UploadOptions {
    /** Only "x:" keys with a value are sent. */
    final Map<String, String> params = new HashMap<String, String>();
    final String mimeType;
    /** Kept only: the form upload sends no crc32. */
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
            UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().startsWith("x:") && e.getValue() != null && e.getValue().length() > 0) {
                    this.params.put(e.getKey(), e.getValue());
                }
            }
        }
        this.mimeType = mimeType == null || mimeType.length() == 0 ? "application/octet-stream" : mimeType;
        this.checkCrc = checkCrc;
        // Null stays null here; Qiniu's class substitutes a do-nothing handler and a
        // never-cancelling signal.
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
