// Stand-in for Qiniu's upload manager (com.qiniu.android.storage.UploadManager): one multipart form upload to the zone's URL (the stand-in server), no resumable blocks.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class UploadManager {
    final Configuration config;
    final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /** Uploads on a worker thread; progress and completion are called on the main thread. */
    public void put(final File file, final String key, final String token,
            final UpCompletionHandler complete, final UploadOptions options) {
        // Each call makes one attempt on a new thread, without the retries and host switching of
        // the Qiniu SDK, and without its checks for a bad token or an empty file.
        new Thread("qiniu-upload") {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                String url = config.zone.upUrl();
                ResponseInfo info;
                JSONObject answer = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    int status = send(conn, file, key, token, options);
                    String text = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                    if (text.length() > 0) {
                        answer = new JSONObject(text);
                    }
                    String error = status == 200 ? null
                            : answer != null ? answer.optString("error", "status " + status) : "status " + status;
                    info = new ResponseInfo(status, error, url, (System.currentTimeMillis() - start) / 1000.0);
                } catch (CancelledException e) {
                    info = new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user", url, 0);
                } catch (Exception e) {
                    info = new ResponseInfo(ResponseInfo.NetworkError, e.toString(), url, 0);
                }
                final ResponseInfo done = info;
                final JSONObject body = done.isOK() ? answer : null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        complete.complete(key, done, body);
                    }
                });
            }
        }.start();
    }

    int send(HttpURLConnection conn, File file, final String key, String token, UploadOptions options)
            throws IOException {
        String boundary = "qiniu" + Long.toHexString(System.nanoTime());
        StringBuilder head = new StringBuilder();
        // A null key is still sent here, as the text "null", whereas the Qiniu SDK leaves the key
        // field out.
        field(head, boundary, "key", key);
        field(head, boundary, "token", token);
        for (Map.Entry<String, String> e : options.params.entrySet()) {
            field(head, boundary, e.getKey(), e.getValue());
        }
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName())
                .append("\"\r\nContent-Type: ").append(options.mimeType).append("\r\n\r\n");
        byte[] headBytes = head.toString().getBytes("UTF-8");
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
        final long total = file.length();

        conn.setConnectTimeout(config.connectTimeout * 1000);
        conn.setReadTimeout(config.responseTimeout * 1000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(headBytes.length + total + tail.length);
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = conn.getOutputStream();
            out.write(headBytes);
            // The buffer is chunkSize clamped to 4 to 64 KB, so the default of 256 KB gives 64 KB.
            byte[] buf = new byte[Math.max(4096, Math.min(config.chunkSize, 64 * 1024))];
            long sent = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                if (options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    conn.disconnect();
                    throw new CancelledException();
                }
                out.write(buf, 0, n);
                sent += n;
                if (options.progressHandler != null) {
                    final double percent = (double) sent / total;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            options.progressHandler.progress(key, percent);
                        }
                    });
                }
            }
            out.write(tail);
            out.close();
        } finally {
            in.close();
        }
        return conn.getResponseCode();
    }

    static void field(StringBuilder sb, String boundary, String name, String value) {
        sb.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value).append("\r\n");
    }

    static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }

    static class CancelledException extends IOException {
    }
}
