// Stand-in for the app's backend: in-memory state, the request envelope, sessions, uploads and shared answer builders.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Backend {
    interface Handler {
        Object run(Req r);
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        final Object body;

        Fail(String code, String info, Object body) {
            super(info);
            this.code = code;
            this.body = body;
        }
    }

    static final class Req {
        String type, token, imei;
        JsonObject body;
        User me;

        String s(String k) {
            return str(body, k);
        }

        int n(String k) {
            return num(s(k));
        }

        User me() {
            if (me == null) throw fail("-199");
            return me;
        }

        int page() {
            return Math.max(1, num(str(pager(), "currentPage")));
        }

        int size(int def) {
            int n = num(str(pager(), "pagesize"));
            return n > 0 ? n : def;
        }

        private JsonObject pager() {
            JsonElement p = body.get("pager");
            return p != null && p.isJsonObject() ? p.getAsJsonObject() : null;
        }
    }

    static final class User {
        String id, mobile = "", passwd = "", nickname, photo, sex = "2", remark = "", reason = "", vip = "0";
        String sign = "", imei = "", openid = "", app = "", city1 = "", city2 = "", push = "1";
        String expression = "0", expiration = "", beansDay = "", cashDay = "";
        boolean real, hasPhoto, isnew = true, nolive;
        long account, showcoin, exp, beansToday;
        int shares;
        final LinkedHashMap<String, Long> follows = new LinkedHashMap<String, Long>();
        final Map<String, String> userpush = new HashMap<String, String>();
        final Set<String> blacks = new LinkedHashSet<String>(), reporters = new HashSet<String>();
        final Map<String, String> authPhotos = new HashMap<String, String>();
        Map<String, Object> verify;
    }

    static final class Session {
        final String uid, imei;
        final boolean hook;
        boolean kicked;

        Session(String uid, String imei, boolean hook) {
            this.uid = uid;
            this.imei = imei;
            this.hook = hook;
        }
    }

    static final class Show {
        String id, uid, title, cover, surl, ctype = "", city1, city2, type = "1";
        long begin, end, coins, likes, heartbeat;
        int addfans, shares;
        final LinkedHashMap<String, Long> viewers = new LinkedHashMap<String, Long>();
        final Set<String> seen = new HashSet<String>(), muted = new HashSet<String>();
        final List<String> qos = new ArrayList<String>();
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, String> INFO = new HashMap<String, String>();
    private static final Set<String> OPEN = new HashSet<String>(Arrays.asList("F00.03", "F00.04", "F00.06", "F00.07",
            "F00.08", "F00.31", "F00.37", "F00.40", "F00.93", "F00.107", "F00.108"));

    static {
        String[] t = {"-1", "请求格式错误", "-2", "无效请求", "-3", "请求执行错误", "-6", "用户不存在", "-7", "不能对自己操作", "-10", "密码错误",
                "-11", "手机号错误", "-13", "对方已将你拉黑", "-14", "验证码错误", "-16", "手机号已被注册",
                "-18", "您的帐号已在其他设备登录，请重新登录", "-19", "暂无直播权限", "-20", "您已经绑定过手机号",
                "-21", "内容不符合要求", "-22", "此号码未注册任何帐号，请先注册再登录", "-23", "直播ID错误", "-25", "直播已结束",
                "-27", "第三方登录失败", "-28", "第三方登录失败", "-29", "第三方登录失败", "-33", "您已被禁言",
                "-35", "昵称已被使用", "-36", "视频已删除", "-40", "商品ID错误", "-41", "商品金额错误", "-42", "余额不足",
                "-43", "订单号错误", "-45", "提现金额错误", "-49", "可提现金额不足", "-50", "支付方式错误", "-54", "今天已经提现过了",
                "-62", "看豆不足", "-65", "礼物ID错误", "-66", "请上传图片", "-68", "圈子不存在", "-69", "已经加入该圈子",
                "-71", "活动不存在", "-72", "报名已通过审核", "-199", "您还未登录或登录信息已失效，请重新登录"};
        for (int i = 0; i < t.length; i += 2) INFO.put(t[i], t[i + 1]);
    }

    final Seed seed;
    final Files files;
    final String base;
    final Random random = new Random();
    final Map<String, Handler> handlers = new HashMap<String, Handler>();
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    final Map<String, String> sms = new HashMap<String, String>(), devices = new HashMap<String, String>();
    final Map<String, Show> shows = new LinkedHashMap<String, Show>();
    final Set<String> deleted = new HashSet<String>();
    final Map<String, Money.Order> orders = new LinkedHashMap<String, Money.Order>();
    final Map<String, Map<String, Long>> contrib = new HashMap<String, Map<String, Long>>();
    final Map<String, Extras.Circle> circles = new LinkedHashMap<String, Extras.Circle>();
    final Map<String, Map<String, Map<String, Object>>> signups = new HashMap<String, Map<String, Map<String, Object>>>();
    final Map<String, String[]> qiniu = new HashMap<String, String[]>();
    final List<String> crashes = new ArrayList<String>();
    String latestVersion;
    Im im;
    int nextUser, nextShow = 1001, seq;

    Backend(Seed seed, Files files, String base) {
        this.seed = seed;
        this.files = files;
        this.base = base;
        latestVersion = seed.obj("version").get("versionCode").getAsString();
        int max = 10000;
        for (JsonObject o : seed.list("users")) {
            User u = new User();
            u.id = str(o, "id");
            u.nickname = str(o, "nickname");
            u.sex = str(o, "sex");
            u.photo = img(str(o, "photo"));
            u.hasPhoto = u.real = true;
            u.remark = str(o, "remark");
            u.vip = str(o, "vip");
            u.reason = str(o, "reason");
            users.put(u.id, u);
            max = Math.max(max, num(u.id));
        }
        nextUser = max + 1;
        Accounts.register(this);
        Lives.register(this);
        Money.register(this);
        Extras.register(this);
    }

    void on(String type, Handler h) {
        handlers.put(type, h);
    }

    // ---- envelope --------------------------------------------------------------------------

    synchronized String handle(byte[] raw) {
        JsonObject root, header, body;
        try {
            root = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            header = root.has("header") ? root.getAsJsonObject("header") : new JsonObject();
            body = root.has("body") ? root.getAsJsonObject("body") : new JsonObject();
        } catch (RuntimeException e) {
            return envelope("-1", INFO.get("-1"), null);
        }
        Req r = new Req();
        r.type = str(header, "reqtype");
        r.token = str(header, "token");
        r.imei = str(header, "imei");
        r.body = body;
        Handler h = handlers.get(r.type);
        if (h == null) return envelope("-2", INFO.get("-2"), null);
        try {
            r.me = user(r.token, OPEN.contains(r.type));
            Object out = h.run(r);
            return envelope("1", "", out == null ? m() : out);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), f.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope("-3", INFO.get("-3"), null);
        }
    }

    static String envelope(String result, String info, Object body) {
        Map<String, Object> out = m("header", m("result", result, "info", info));
        if (body != null) out.put("body", body);
        return GSON.toJson(out);
    }

    static Fail fail(String code) {
        return new Fail(code, INFO.get(code), null);
    }

    static Fail fail(String code, String detail) {
        return new Fail(code, detail, m("detail", detail));
    }

    /** The user of a session token; -199 for an unknown one, -18 for one ended by a login elsewhere. */
    User user(String token, boolean open) {
        Session s = token == null || token.isEmpty() ? null : sessions.get(token);
        if (s == null || s.kicked) {
            if (open) return null;
            throw fail(s == null ? "-199" : "-18");
        }
        return users.get(s.uid);
    }

    /** Starts a session; a login from another device ends that user's other device sessions. */
    String session(User u, String imei, boolean hook) {
        if (!hook) {
            for (Session s : sessions.values()) if (!s.hook && s.uid.equals(u.id) && !s.imei.equals(imei)) s.kicked = true;
        }
        String t = "tk" + u.id + hex(8);
        sessions.put(t, new Session(u.id, imei == null ? "" : imei, hook));
        if (u.sign.isEmpty()) u.sign = "im" + u.id + hex(8);
        return t;
    }

    /** The body of a login answer (F00.04/06/37/40): the user's own fields plus a new token. */
    Map<String, Object> loginAnswer(User u, String imei) {
        Map<String, Object> out = self(u);
        out.put("token", session(u, imei, false));
        out.put("sign", u.sign);
        if (u.real) devices.put(imei, u.id);
        u.isnew = false;
        return out;
    }

    User newUser(String nickname) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.nickname = nickname == null ? uniqueNick() : nickname;
        u.photo = img(seed.s("defaultPhoto"));
        users.put(u.id, u);
        return u;
    }

    String uniqueNick() {
        while (true) {
            String n = "用户" + (100000 + random.nextInt(900000));
            if (byNick(n) == null) return n;
        }
    }

    User byNick(String n) {
        for (User u : users.values()) if (u.nickname.equals(n)) return u;
        return null;
    }

    User byMobile(String mobile) {
        if (mobile.isEmpty()) return null;
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    User need(String uid) {
        User u = users.get(uid);
        if (u == null) throw fail("-6");
        return u;
    }

    synchronized String imUser(String imToken) {
        if (imToken == null || imToken.isEmpty()) return null;
        for (User u : users.values()) if (imToken.equals(u.sign)) return u.id;
        return null;
    }

    synchronized boolean blocks(String uid, String other) {
        User u = users.get(uid);
        return u != null && u.blacks.contains(other);
    }

    // ---- SMS -------------------------------------------------------------------------------

    Object sendSms(String mobile) {
        if (!mobile.matches("\\d{5,11}")) throw fail("-11");
        sms.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(sms.get(mobile))) throw fail("-14");
        sms.remove(mobile);
    }

    // ---- answer builders -------------------------------------------------------------------

    Map<String, Object> pub(User u, User viewer) {
        return m("userid", u.id, "nickname", u.nickname, "photo", u.photo, "sex", u.sex, "level", level(u.exp)[0],
                "vip", u.vip, "remark", u.remark, "reason", u.reason, "contact", contact(viewer, u),
                "black", viewer != null && viewer.blacks.contains(u.id) ? "1" : "0", "city1", u.city1, "city2", u.city2);
    }

    Map<String, Object> self(User u) {
        Map<String, Object> out = pub(u, null);
        // leftcoin: the beans shown on the self tab's income row, the same balance the income screen caches
        out.putAll(m("mobile", u.mobile, "passwd", u.passwd, "sign", u.sign, "account", u.account, "showcoin", u.showcoin,
                "leftcoin", u.showcoin, "isnew", u.isnew ? "1" : "0", "uploadphoto", u.hasPhoto ? "1" : "0",
                "login", u.real ? "1" : "0", "expression", u.expression, "expiration", u.expiration));
        return out;
    }

    /** "0" none, "1" viewer follows u, "2" mutual. */
    static String contact(User viewer, User u) {
        if (viewer == null || !viewer.follows.containsKey(u.id)) return "0";
        return u.follows.containsKey(viewer.id) ? "2" : "1";
    }

    /** {level, minnums, maxnums} for an experience value. */
    long[] level(long exp) {
        long[] t = seed.levels();
        int i = 0;
        while (i + 1 < t.length && exp >= t[i + 1]) i++;
        return new long[]{i + 1, t[i], i + 1 < t.length ? t[i + 1] : t[i]};
    }

    Map<String, Object> video(Show s, User viewer) {
        User h = users.get(s.uid);
        boolean on = !"2".equals(s.type);
        return m("id", s.id, "userid", s.uid, "title", s.title, "url", s.cover, "imgurl", s.cover, "photo", h.photo,
                "nickname", h.nickname, "vip", h.vip, "level", level(h.exp)[0], "sex", h.sex, "remark", h.remark,
                "reason", h.reason, "city1", s.city1, "city2", s.city2, "opt4", on ? s.viewers.size() : s.seen.size(),
                "opt1", s.likes, "videotype", s.type, "news", "0", "begintime", time(s.begin),
                "endtime", s.end > 0 ? time(s.end) : "", "showcoin", s.coins, "addfansnums", s.addfans, "ctype", s.ctype,
                "contact", contact(viewer, h), "shareurl", page("share") + "?id=" + s.id);
    }

    /** A message about u for a show's chatroom, in the MsgVo form the live screens read; sent as from the service. */
    Map<String, Object> notice(Show s, String type, User u, Object... more) {
        Map<String, Object> msg = m("type", type, "userid", u.id, "nickname", u.nickname, "photo", u.photo, "vip", u.vip,
                "isvip", u.vip, "level", String.valueOf(level(u.exp)[0]), "content", "");
        msg.putAll(m(more));
        if (im != null) im.notice(s.id, msg);
        return msg;
    }

    /** A show as the watch screen wants it: `url` is the stream the player opens. */
    Map<String, Object> watch(Show s, User me) {
        Map<String, Object> out = video(s, me);
        out.putAll(m("url", stream(s), "gag", s.muted.contains(me.id) ? "1" : "0", "delaytime", seed.s("delaytime"),
                "officialtext", seed.s("officialtext"), "account", me.account, "expression", me.expression,
                "expiration", me.expiration));
        return out;
    }

    /** An rtmp:// address on this server's own host and port, so the pusher stand-in's connect succeeds. */
    String rtmp(String path) {
        return "rtmp" + base.substring(base.indexOf(':')) + path;
    }

    String stream(Show s) {
        return base + "/files/live-" + s.id + ".flv";
    }

    /** The stream file of a show: while live 10 s of frames and duration 0, as a replay its length. */
    synchronized byte[] streamBytes(String id) {
        Show s = shows.get(id);
        if (s == null) return null;
        if (!"2".equals(s.type)) return Files.flv(0, 10);
        int secs = (int) Math.max(1, (s.end - s.begin) / 1000);
        return Files.flv(secs, secs);
    }

    Show show(String id) {
        if (deleted.contains(id)) throw fail("-36");
        Show s = shows.get(id);
        if (s == null) throw fail("-23");
        return s;
    }

    void end(Show s) {
        if ("2".equals(s.type)) return;
        s.type = "2";
        s.end = System.currentTimeMillis();
        s.viewers.clear();
    }

    Map<String, Object> page(Req r, List<?> rows, int def) {
        int cp = r.page(), ps = r.size(def);
        int from = Math.min(rows.size(), (cp - 1) * ps), to = Math.min(rows.size(), from + ps);
        return m("pager", m("currentPage", cp, "pagesize", ps, "totalRows", rows.size()),
                "detail", new ArrayList<Object>(rows.subList(from, to)));
    }

    String img(String name) {
        return name == null || name.isEmpty() ? "" : base + "/files/0_0/" + name;
    }

    String page(String key) {
        return base + "/files/" + seed.obj("pages").get(key).getAsString();
    }

    String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    // ---- uploads ---------------------------------------------------------------------------

    /** POST /upload: methods head (avatar), auth (verification photo slot `type`), video (starts a live). */
    synchronized Map<String, Object> upload(Map<String, String> q, StubServer.Part file) {
        User me;
        try {
            me = user(q.get("token"), false);
        } catch (Fail f) {
            return m("result", f.code, "detail", f.getMessage());
        }
        String method = q.get("method") == null ? "" : q.get("method");
        String url = "";
        if (file != null && file.data.length > 0) {
            String ext = file.filename != null && file.filename.matches(".*\\.\\w{1,4}") ? file.filename.substring(file.filename.lastIndexOf('.')) : ".jpg";
            String name = "u" + me.id + "-" + (++seq) + ext.toLowerCase();
            files.put(name, file.data);
            url = img(name);
        }
        if ("head".equals(method) || "auth".equals(method)) {
            if (url.isEmpty()) return m("result", "-66", "detail", INFO.get("-66"));
            if ("head".equals(method)) {
                me.photo = url;
                me.hasPhoto = true;
            } else {
                me.authPhotos.put(q.get("type") == null ? "1" : q.get("type"), url);
            }
            return m("result", "1", "url", url);
        }
        if (!"video".equals(method)) return m("result", "-2", "detail", INFO.get("-2"));
        if (me.nolive) return m("result", "-19", "detail", "您被多次举报，暂时不能直播");
        for (Show old : shows.values()) if (old.uid.equals(me.id)) end(old);
        Show s = new Show();
        s.id = String.valueOf(nextShow++);
        s.uid = me.id;
        s.title = q.get("title") == null ? "" : q.get("title");
        s.cover = url.isEmpty() ? me.photo : url;
        s.ctype = q.get("ctype") == null ? "" : q.get("ctype");
        String push = q.get("pushurl") == null || q.get("pushurl").isEmpty() ? rtmp("/live") : q.get("pushurl");
        s.surl = push + "/" + s.id;
        s.city1 = me.city1;
        s.city2 = me.city2;
        s.begin = s.heartbeat = System.currentTimeMillis();
        shows.put(s.id, s);
        return m("result", "1", "id", s.id, "surl", s.surl, "url", s.cover, "level", level(me.exp)[0],
                "showcoin", me.showcoin, "quarl", page("faq"), "shareurl", page("share") + "?id=" + s.id,
                "account", me.account, "officialtext", seed.s("officialtext"), "expiration", me.expiration,
                "expression", me.expression);
    }

    // ---- small helpers ---------------------------------------------------------------------

    /** An ordered map from key/value pairs; null values are left out. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String sha1(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
