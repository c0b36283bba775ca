// Stand-in for the app's backend server (HTTP plumbing and the Java hooks that tests use to act as other clients).
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final Pattern LIVE = Pattern.compile("live-(\\d+)\\.flv");
    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    /** The IM service; tests may call {@link Im#handle} directly. */
    public final Im im;

    static final class Part {
        String name, filename, type;
        byte[] data;
    }

    private StubServer(int port) throws IOException {
        Seed seed = new Seed();
        Files files = new Files();
        seed.fill(files);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend = new Backend(seed, files, "http://127.0.0.1:" + http.getAddress().getPort());
        im = new Im(backend);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::route);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return backend.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server at " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---- hooks for tests -------------------------------------------------------------------

    /** The last SMS code sent to a phone (null if none). */
    public String smsCode(String phone) {
        synchronized (backend) {
            return backend.sms.get(phone);
        }
    }

    /** A phone-registered user; returns its userid. */
    public String createUser(String mobile, String password, String nickname) {
        synchronized (backend) {
            Backend.User u = backend.newUser(nickname);
            u.real = true;
            u.mobile = mobile;
            u.passwd = password;
            u.isnew = false;
            return u.id;
        }
    }

    public String uidByMobile(String mobile) {
        synchronized (backend) {
            Backend.User u = backend.byMobile(mobile);
            return u == null ? null : u.id;
        }
    }

    /** A new session token for the user, as another client; it is never ended by logins elsewhere. */
    public String login(String uid) {
        synchronized (backend) {
            return backend.session(backend.need(uid), "hook", true);
        }
    }

    /** The user's IM token (its `sign`), for /im/connect. */
    public String imToken(String uid) {
        synchronized (backend) {
            Backend.User u = backend.need(uid);
            if (u.sign.isEmpty()) u.sign = "im" + u.id + backend.hex(8);
            return u.sign;
        }
    }

    /** Sends one request of the JSON endpoint in-process; body = key, value, key, value... Returns the answer JSON. */
    public String post(String token, String reqtype, String... body) {
        Map<String, Object> b = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < body.length; i += 2) b.put(body[i], body[i + 1]);
        Map<String, Object> env = Backend.m("header", Backend.m("reqtype", reqtype, "token", token, "imei", "hook", "mac", "hook"), "body", b);
        return backend.handle(Backend.GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    /** Starts a live for the user as the `video` upload does (no cover); returns the show id. */
    public String startLive(String uid, String title) {
        Map<String, String> q = new HashMap<String, String>();
        q.put("token", login(uid));
        q.put("method", "video");
        q.put("title", title);
        return String.valueOf(backend.upload(q, null).get("id"));
    }

    /** Ends a live as F00.16 does (it becomes a replay). */
    public void endLive(String showId) {
        synchronized (backend) {
            backend.end(backend.show(showId));
        }
    }

    /** Ends every live still running (tests start each from a quiet server). */
    public void endAllLives() {
        synchronized (backend) {
            for (Backend.Show s : backend.shows.values()) backend.end(s);
        }
    }

    /** The stream reports (F00.81) sent for a show, each "push,time,fuid". */
    public List<String> qosReports(String showId) {
        synchronized (backend) {
            return new ArrayList<String>(backend.show(showId).qos);
        }
    }

    public void setDiamonds(String uid, long diamonds) {
        synchronized (backend) {
            backend.need(uid).account = diamonds;
        }
    }

    public void setBeans(String uid, long beans) {
        synchronized (backend) {
            backend.need(uid).showcoin = beans;
        }
    }

    /** The id of the user's newest recharge order (F00.75), or null. */
    public String lastOrderId(String uid) {
        synchronized (backend) {
            String last = null;
            for (Money.Order o : backend.orders.values()) if (o.uid.equals(uid)) last = o.id;
            return last;
        }
    }

    /** Marks an order paid: the diamonds (and bonus) are credited, F00.77 then answers openservice "1". */
    public void markPaid(String orderId) {
        synchronized (backend) {
            Money.markPaid(backend, orderId);
        }
    }

    /** Reviews a verification request (F00.54): pass gives audit "2", vip "1" and a badge; else audit "-1". */
    public void audit(String uid, boolean pass) {
        synchronized (backend) {
            Backend.User u = backend.need(uid);
            if (u.verify == null) return;
            u.verify.put("audit", pass ? "2" : "-1");
            if (pass) {
                u.vip = "1";
                u.reason = "1".equals(u.verify.get("type")) ? "个人认证：" + u.verify.get("name") : "机构认证：" + u.verify.get("cname");
            }
        }
    }

    /** The versionCode that F00.31 offers (seed: 9.0.0); its package is served too. */
    public void setLatestVersion(String versionCode) {
        synchronized (backend) {
            backend.latestVersion = versionCode;
            backend.seed.putApk(backend.files, versionCode);
        }
    }

    /** Bodies of the crash reports posted to /cpi/crash. */
    public List<String> crashes() {
        synchronized (backend) {
            return new ArrayList<String>(backend.crashes);
        }
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void route(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/interface")) {
                send(ex, 200, backend.handle(read(ex)));
            } else if (path.equals("/upload")) {
                Map<String, Part> parts = multipart(ex);
                for (Part p : parts.values()) if (p.filename == null && !q.containsKey(p.name)) q.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                send(ex, 200, Backend.GSON.toJson(backend.upload(q, parts.get("upfile"))));
            } else if (path.equals("/qiniu/upload")) {
                Map<String, Part> parts = multipart(ex);
                Map<String, String> fields = new HashMap<String, String>();
                for (Part p : parts.values()) if (p.filename == null) fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                Object[] res = Extras.qiniu(backend, fields, parts.get("file"));
                send(ex, (Integer) res[0], Backend.GSON.toJson(res[1]));
            } else if (path.equals("/cpi/crash")) {
                String body = new String(read(ex), StandardCharsets.UTF_8);
                synchronized (backend) {
                    backend.crashes.add(body);
                }
                send(ex, 200, "{\"en\":0}");
            } else if (path.equals("/sms")) {
                String code = smsCode(q.get("phone"));
                send(ex, 200, Backend.GSON.toJson(Backend.m("phone", q.get("phone"), "code", code == null ? "" : code)));
            } else if (path.startsWith("/im/")) {
                JsonObject in = new JsonObject();
                if ("POST".equals(ex.getRequestMethod())) {
                    in = Backend.GSON.fromJson(new String(read(ex), StandardCharsets.UTF_8), JsonObject.class);
                }
                for (Map.Entry<String, String> e : q.entrySet()) in.addProperty(e.getKey(), e.getValue());
                send(ex, 200, Backend.GSON.toJson(im.handle(path.substring(4), in == null ? new JsonObject() : in)));
            } else if (path.startsWith("/files/")) {
                String name = path.substring(7);
                Matcher lm = LIVE.matcher(Files.plain(name));
                byte[] bytes = lm.matches() ? backend.streamBytes(lm.group(1)) : backend.files.get(name);
                if (bytes == null) {
                    send(ex, 404, "{\"error\":\"not found\"}");
                } else {
                    Files.serve(ex, Files.plain(name), bytes);
                }
            } else {
                send(ex, 404, "{\"error\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] read(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    /** multipart/form-data parts by name. */
    private static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        Map<String, Part> parts = new HashMap<String, Part>();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = ct == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        byte[] body = read(ex);
        if (bm == null || !bm.find()) return parts;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attr(headers, "name");
            p.filename = attr(headers, "filename");
            Matcher tm = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            p.type = tm.find() ? tm.group(1) : null;
            p.data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            if (p.name != null) parts.put(p.name, p);
            pos = next;
        }
        return parts;
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
