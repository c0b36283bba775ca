// Stand-in for the native RTMP pusher's JNI bridge (com.dortarix.vinnylive.NativeLive): no native code runs on a JVM, so it keeps the publish state, checks the push URL and counts frames.
package com.dortarix.vinnylive;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class NativeLive {
    static String param;
    static volatile String url;
    static volatile boolean observing;
    static volatile long videoFrames;
    static volatile long audioFrames;
    static volatile long droppedFrames;

    public static synchronized int SetParam(String p) {
        if (p == null || p.length() == 0) {
            return -1;
        }
        param = p;
        return 0;
    }

    /** Starts a stream to an rtmp:// URL; the connect result arrives through LiveObs once AddObs was called. */
    public static synchronized int StartPublish(final String u) {
        if (param == null) {
            event(LiveObs.ERROR_Param, "SetParam not called");
            return -1;
        }
        final URI uri;
        try {
            uri = new URI(u);
        } catch (Exception e) {
            event(LiveObs.ERROR_PublishConnect, "bad url " + u);
            return -2;
        }
        if (!"rtmp".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            event(LiveObs.ERROR_PublishConnect, "bad url " + u);
            return -2;
        }
        url = u;
        videoFrames = 0;
        audioFrames = 0;
        droppedFrames = 0;
        Thread t = new Thread("NativeLive-connect") {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort()), 5000);
                    s.close();
                    if (u.equals(url)) {
                        event(LiveObs.OK_PublishConnect, "connected " + u);
                    }
                } catch (Exception e) {
                    if (u.equals(url)) {
                        event(LiveObs.ERROR_PublishConnect, e.toString());
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return 0;
    }

    public static synchronized void StopPublish() {
        url = null;
    }

    public static void AddObs() {
        observing = true;
    }

    /** Frames pushed while no stream is started are dropped. */
    public static void PushVideoData(byte[] data, int rotate, long timestamp) {
        if (url == null || data == null) {
            droppedFrames++;
            return;
        }
        videoFrames++;
    }

    public static void PushAudioData(byte[] data, int size) {
        if (url == null || data == null || size <= 0) {
            droppedFrames++;
            return;
        }
        audioFrames++;
    }

    static void event(int code, String msg) {
        if (observing) {
            LiveObs.onEvent(code, msg);
        }
    }
}
