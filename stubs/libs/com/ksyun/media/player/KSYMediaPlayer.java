// Stand-in for the KSY media player (com.ksyun.media.player.KSYMediaPlayer): no decoder here; it opens the source over HTTP,
// reads an MP4's size and duration from its boxes, or an FLV's from its metadata and frame times (duration 0 = live),
// and plays by the clock.
package com.ksyun.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class KSYMediaPlayer implements IMediaPlayer {
    static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, PAUSED = 5,
            COMPLETED = 6, STOPPED = 7, ERROR = 8, RELEASED = 9;

    final Handler main = new Handler(Looper.getMainLooper());
    final Builder auth;
    OnPreparedListener onPrepared;
    OnCompletionListener onCompletion;
    OnBufferingUpdateListener onBuffering;
    OnSeekCompleteListener onSeekComplete;
    OnVideoSizeChangedListener onSizeChanged;
    OnErrorListener onError;
    OnInfoListener onInfo;
    SurfaceHolder holder;
    Surface surface;
    boolean screenOn;

    volatile int state = IDLE;
    Uri uri;
    Map<String, String> headers;
    volatile HttpURLConnection conn;
    int videoWidth, videoHeight;
    long durationMs;
    boolean sourceEnded;
    /** Time of the last frame read (FLV): a live source (duration 0) ends when it has been played. */
    long framesMs;
    /** Position at startedAt (ms), and the uptime playback last (re)started. */
    long position, startedAt;

    final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state == STARTED) {
                state = COMPLETED;
                position = durationMs > 0 ? durationMs : getCurrentPosition();
                if (onCompletion != null) {
                    onCompletion.onCompletion(KSYMediaPlayer.this);
                }
            }
        }
    };

    KSYMediaPlayer(Builder b) {
        auth = b;
    }

    public static class Builder {
        final Context context;
        String appId, accessKey, secretKeySign, timeSec;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppId(String v) {
            appId = v;
            return this;
        }

        public Builder setAccessKey(String v) {
            accessKey = v;
            return this;
        }

        public Builder setSecretKeySign(String v) {
            secretKeySign = v;
            return this;
        }

        public Builder setTimeSec(String v) {
            timeSec = v;
            return this;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(this);
        }
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBuffering = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onSizeChanged = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setScreenOnWhilePlaying(boolean on) {
        screenOn = on;
        keepScreen();
    }

    public void setDisplay(SurfaceHolder sh) {
        holder = sh;
        keepScreen();
    }

    /**
     * Only stores the surface. No frame is ever drawn to it, unlike KSY's player, which renders
     * the decoded video there.
     */
    public void setSurface(Surface s) {
        surface = s;
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        this.uri = uri;
        this.headers = headers;
        state = INITIALIZED;
    }

    /** Opens the source on a worker thread; listeners are called on the main thread. */
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        if (empty(auth.appId) || empty(auth.accessKey) || empty(auth.secretKeySign) || empty(auth.timeSec)) {
            postError(MEDIA_ERROR_AUTH, 0);
            return;
        }
        new Thread("ksy-source") {
            @Override
            public void run() {
                load();
            }
        }.start();
    }

    void load() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
            conn = c;
            c.setConnectTimeout(10000);
            c.setReadTimeout(30000);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    c.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            int code = c.getResponseCode();
            if (code / 100 != 2) {
                postError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                return;
            }
            final long length = c.getContentLength();
            InputStream in = new FilterInputStream(c.getInputStream()) {
                long read;
                int percent = -1;

                @Override
                public int read() throws IOException {
                    int b = super.read();
                    count(b < 0 ? 0 : 1);
                    return b;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int n = super.read(b, off, len);
                    count(n);
                    return n;
                }

                @Override
                public long skip(long n) throws IOException {
                    long s = super.skip(n);
                    count(s);
                    return s;
                }

                void count(long n) {
                    if (n <= 0 || length <= 0) {
                        return;
                    }
                    read += n;
                    final int p = (int) (read * 100 / length);
                    if (p != percent) {
                        percent = p;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onBuffering != null && state != RELEASED) {
                                    onBuffering.onBufferingUpdate(KSYMediaPlayer.this, p);
                                }
                            }
                        });
                    }
                }
            };
            final int[] box = new int[5];
            DataInputStream data = new DataInputStream(in);
            try {
                probe(data, box);
            } catch (IOException e) {
                // a source shorter than its boxes: keep what was read
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    prepared(box[0], box[1], box[2]);
                }
            });
            final long last = box[4] == 1 ? flvFrames(data, box[3]) : 0;
            byte[] buf = new byte[16384];
            while (in.read(buf) > 0) {
                // the stream is consumed as it would be played
            }
            in.close();
            main.post(new Runnable() {
                @Override
                public void run() {
                    sourceEnded = true;
                    framesMs = last;
                    schedule();
                }
            });
        } catch (final IOException e) {
            if (state != STOPPED && state != RELEASED) {
                postError(MEDIA_ERROR_UNKNOWN, e instanceof java.net.MalformedURLException
                        ? MEDIA_ERROR_UNSUPPORTED : MEDIA_ERROR_IO);
            }
        }
    }

    void prepared(int width, int height, int duration) {
        if (state != PREPARING) {
            return;
        }
        state = PREPARED;
        videoWidth = width;
        videoHeight = height;
        durationMs = duration;
        position = 0;
        if (width > 0 && onSizeChanged != null) {
            onSizeChanged.onVideoSizeChanged(this, width, height, 1, 1);
        }
        if (onPrepared != null) {
            onPrepared.onPrepared(this);
        }
    }

    /** MP4: reads boxes up to the end of moov into {width, height, duration ms}; FLV: the header and the onMetaData tag
     * (out[3] = time of a frame read on the way, out[4] = 1); other sources leave zeros. */
    static void probe(DataInputStream in, int[] out) throws IOException {
        byte[] head = new byte[8];
        in.readFully(head);
        if (head[0] == 'F' && head[1] == 'L' && head[2] == 'V') {
            out[4] = 1;
            skip(in, ((head[5] & 0xffL) << 16 | (head[6] & 0xff) << 8 | (head[7] & 0xff)) * 256 + in.readUnsignedByte() - 9 + 4);
            int type;
            while ((type = in.read()) >= 0) {
                int size = in.readUnsignedShort() << 8 | in.readUnsignedByte();
                int ts = in.readUnsignedShort() << 8 | in.readUnsignedByte() | in.readUnsignedByte() << 24;
                skip(in, 3);
                byte[] body = new byte[size];
                in.readFully(body);
                skip(in, 4);
                if (type != 18) {
                    out[3] = Math.max(out[3], ts);
                    continue;
                }
                DataInputStream meta = new DataInputStream(new java.io.ByteArrayInputStream(body));
                if (meta.readByte() != 2 || !"onMetaData".equals(meta.readUTF()) || meta.readByte() != 8) {
                    return;
                }
                for (int n = meta.readInt(); n > 0; n--) {
                    String key = meta.readUTF();
                    if (meta.readByte() != 0) {
                        return;
                    }
                    double v = meta.readDouble();
                    int i = "width".equals(key) ? 0 : "height".equals(key) ? 1 : "duration".equals(key) ? 2 : -1;
                    if (i >= 0) {
                        out[i] = (int) (i == 2 ? v * 1000 : v);
                    }
                }
                return;
            }
            return;
        }
        if (!"ftyp".equals(new String(head, 4, 4, "ISO-8859-1"))) {
            return;
        }
        skip(in, (((head[0] & 0xffL) << 24) | ((head[1] & 0xff) << 16) | ((head[2] & 0xff) << 8) | (head[3] & 0xff)) - 8);
        boxes(in, Long.MAX_VALUE, out);
    }

    /** Returns true once moov has been read. */
    static boolean boxes(DataInputStream in, long left, int[] out) throws IOException {
        while (left >= 8) {
            long size = in.readInt() & 0xffffffffL;
            byte[] t = new byte[4];
            in.readFully(t);
            String type = new String(t, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            long body = size == 0 ? left - header : size - header;
            if (type.equals("moov") || type.equals("trak")) {
                boxes(in, body, out);
                if (type.equals("moov")) {
                    return true;
                }
            } else if ((type.equals("tkhd") || type.equals("mvhd")) && body < 4096) {
                byte[] b = new byte[(int) body];
                in.readFully(b);
                java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b);
                if (type.equals("tkhd") && out[0] == 0) {
                    out[0] = bb.getInt(b.length - 8) >>> 16;
                    out[1] = bb.getInt(b.length - 4) >>> 16;
                } else if (type.equals("mvhd")) {
                    boolean v1 = b[0] == 1;
                    long scale = bb.getInt(v1 ? 20 : 12) & 0xffffffffL;
                    long units = v1 ? bb.getLong(24) : bb.getInt(16) & 0xffffffffL;
                    out[2] = scale > 0 ? (int) (units * 1000 / scale) : 0;
                }
            } else {
                skip(in, body);
            }
            left -= size == 0 ? left : size;
        }
        return false;
    }

    static void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            if (s <= 0) {
                if (in.read() < 0) {
                    throw new java.io.EOFException();
                }
                s = 1;
            }
            n -= s;
        }
    }

    void postError(final int what, final int extra) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (state == RELEASED || state == STOPPED) {
                    return;
                }
                state = ERROR;
                boolean handled = onError != null && onError.onError(KSYMediaPlayer.this, what, extra);
                if (!handled && onCompletion != null) {
                    onCompletion.onCompletion(KSYMediaPlayer.this);
                }
            }
        });
    }

    /** The time of the last FLV frame from here to the end of the stream (at least `last`). */
    static long flvFrames(DataInputStream in, long last) {
        try {
            int type;
            while ((type = in.read()) >= 0) {
                int size = in.readUnsignedShort() << 8 | in.readUnsignedByte();
                int ts = in.readUnsignedShort() << 8 | in.readUnsignedByte() | in.readUnsignedByte() << 24;
                skip(in, 3 + size + 4);
                if (type == 8 || type == 9) {
                    last = Math.max(last, ts);
                }
            }
        } catch (IOException e) {
            // a cut stream: its frames so far
        }
        return last;
    }

    /** Completion comes at the end of the duration, or for a live source once its stream has ended and its frames are played. */
    void schedule() {
        main.removeCallbacks(completion);
        if (state != STARTED) {
            return;
        }
        if (durationMs > 0) {
            main.postDelayed(completion, Math.max(0, durationMs - getCurrentPosition()));
        } else if (sourceEnded) {
            main.postDelayed(completion, Math.max(0, framesMs - getCurrentPosition()));
        }
    }

    public void start() {
        if (state == PREPARED || state == PAUSED || state == COMPLETED) {
            if (state == COMPLETED) {
                position = 0;
            }
            state = STARTED;
            startedAt = SystemClock.uptimeMillis();
            keepScreen();
            schedule();
        }
    }

    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            state = PAUSED;
            keepScreen();
            main.removeCallbacks(completion);
        }
    }

    public void stop() {
        if (state == RELEASED) {
            return;
        }
        state = STOPPED;
        main.removeCallbacks(completion);
        HttpURLConnection c = conn;
        if (c != null) {
            c.disconnect();
        }
        keepScreen();
    }

    public void release() {
        stop();
        state = RELEASED;
        holder = null;
        surface = null;
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    /**
     * The position comes from the uptime clock since start, not from decoded frames, so it keeps
     * advancing while the download stalls or lags behind.
     */
    public long getCurrentPosition() {
        if (state != STARTED) {
            return position;
        }
        long p = position + SystemClock.uptimeMillis() - startedAt;
        return durationMs > 0 ? Math.min(p, durationMs) : p;
    }

    public long getDuration() {
        return durationMs;
    }

    public void seekTo(long ms) {
        if (state < PREPARED || state > COMPLETED) {
            return;
        }
        position = Math.max(0, durationMs > 0 ? Math.min(ms, durationMs) : ms);
        if (state == COMPLETED) {
            state = PAUSED;
        }
        startedAt = SystemClock.uptimeMillis();
        schedule();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null && state != RELEASED) {
                    onSeekComplete.onSeekComplete(KSYMediaPlayer.this);
                }
            }
        });
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    void keepScreen() {
        if (holder != null) {
            holder.setKeepScreenOn(screenOn && state == STARTED);
        }
    }

    static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}
