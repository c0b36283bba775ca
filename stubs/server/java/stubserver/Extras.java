// Stand-in for the backend's catalogue-side request types: circles, events (with the Qiniu upload), verification, banners, splash, update, CDN lines.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.fail;
import static stubserver.Backend.m;
import static stubserver.Backend.str;

final class Extras {
    private Extras() {
    }

    static final class Circle {
        JsonObject seed;
        final LinkedHashMap<String, Long> members = new LinkedHashMap<String, Long>();
    }

    static void register(final Backend b) {
        for (JsonObject o : b.seed.list("circles")) {
            Circle c = new Circle();
            c.seed = o;
            c.members.put(str(o, "owner"), 0L);
            b.circles.put(str(o, "id"), c);
        }
        b.on("F00.44", r -> {
            List<Object> joined = new ArrayList<Object>(), rest = new ArrayList<Object>();
            for (Circle c : b.circles.values()) (c.members.containsKey(r.me().id) ? joined : rest).add(circleRow(b, c, r.me()));
            joined.addAll(rest);
            return b.page(r, joined, 12);
        });
        b.on("F00.45", r -> {
            Circle c = circle(b, r.s("fid"));
            List<Object> rows = new ArrayList<Object>();
            for (String id : c.members.keySet()) {
                Backend.User u = b.users.get(id);
                Map<String, Object> row = b.pub(u, r.me());
                row.putAll(m("owner", id.equals(str(c.seed, "owner")) ? "1" : "0", "content", u.remark));
                rows.add(row);
            }
            return b.page(r, rows, 12);
        });
        b.on("F00.46", r -> {
            Circle c = circle(b, r.s("id"));
            if (c.members.containsKey(r.me().id)) throw fail("-69");
            c.members.put(r.me().id, System.currentTimeMillis());
            return null;
        });
        b.on("F00.47", r -> {
            Circle c = circle(b, r.s("id"));
            Map<String, Object> out = circleRow(b, c, r.me());
            List<Object> top = new ArrayList<Object>();
            for (String id : c.members.keySet()) {
                if (top.size() < r.size(3)) top.add(m("userid", id, "photo", b.users.get(id).photo));
            }
            out.putAll(m("pager", m("currentPage", r.page(), "pagesize", r.size(3), "totalRows", c.members.size()), "detail", top));
            return out;
        });
        b.on("F00.34", r -> {
            String state = "2".equals(r.s("type")) ? "2" : "1";
            List<Object> rows = new ArrayList<Object>();
            for (JsonObject e : b.seed.list("events")) {
                if (!state.equals(str(e, "state"))) continue;
                rows.add(m("id", str(e, "id"), "title", str(e, "title"), "url", b.img(str(e, "url")),
                        "forwordurl", b.base + "/files/" + str(e, "page"), "type", str(e, "type")));
            }
            return b.page(r, rows, 12);
        });
        b.on("F00.49", r -> {
            JsonObject e = event(b, r.s("aid"));
            Map<String, Object> mine = signups(b, r.s("aid")).get(r.me().id);
            return m("id", str(e, "id"), "title", str(e, "title"), "type", str(e, "type"),
                    "status", mine == null ? "000" : mine.get("status"));
        });
        b.on("F00.50", r -> {
            event(b, r.s("aid"));
            Map<String, Object> mine = signups(b, r.s("aid")).get(r.me().id);
            if (mine != null && String.valueOf(mine.get("status")).charAt(1) == '1') throw fail("-72");
            if (r.s("name").trim().isEmpty() || r.s("content").trim().length() < 10) throw fail("-21");
            signups(b, r.s("aid")).put(r.me().id, m("name", r.s("name"), "sex", r.s("sex"), "mobile", r.s("mobile"),
                    "content", r.s("content"), "status", "100", "files", new ArrayList<String>()));
            return null;
        });
        b.on("F00.52", r -> {
            String aid = r.s("aid");
            event(b, aid);
            List<Object> rows = new ArrayList<Object>();
            for (int i = 0; i < Math.max(1, r.n("nums")); i++) {
                String key = "act" + aid + "-" + r.me().id + "-" + (++b.seq) + ("2".equals(r.s("type")) ? ".mp4" : ".jpg");
                String token = "qn" + b.hex(12);
                b.qiniu.put(token, new String[]{key, aid, r.me().id});
                rows.add(m("key", key, "token", token, "url", b.base + "/files/" + key));
            }
            return m("detail", rows);
        });
        b.on("F00.53", r -> b.sendSms(r.s("mobile")));
        b.on("F00.54", r -> {
            Backend.User me = r.me();
            b.checkCode(r.s("mobile"), r.s("code"));
            Map<String, Object> v = m("type", r.s("type"), "name", r.s("name"), "mobile", r.s("mobile"), "number", r.s("number"),
                    "content", r.s("content"), "cname", r.s("cname"), "url", r.s("url"), "audit", "1");
            for (Map.Entry<String, String> p : me.authPhotos.entrySet()) v.put("photo" + p.getKey(), p.getValue());
            me.verify = v;
            return null;
        });
        b.on("F00.55", r -> r.me().verify == null ? m("audit", "") : r.me().verify);
        b.on("F00.107", r -> {
            List<Object> rows = new ArrayList<Object>();
            for (JsonObject o : b.seed.list("banners")) {
                String type = str(o, "type"), aid = str(o, "aid");
                String fw = "2".equals(type) ? b.base + "/files/" + str(event(b, aid), "page")
                        : o.has("forwordurl") ? b.base + "/files/" + str(o, "forwordurl") : "";
                rows.add(m("type", type, "title", str(o, "title"), "url", b.img(str(o, "url")), "forwordurl", fw,
                        "aid", aid, "userid", str(o, "userid")));
            }
            return m("pager", m("currentPage", r.page(), "pagesize", r.size(1), "totalRows", rows.size()), "banner", rows);
        });
        b.on("F00.108", r -> m("url", b.img(b.seed.s("splash"))));
        b.on("F00.31", r -> {
            JsonObject v = b.seed.obj("version");
            return m("versionCode", b.latestVersion, "content", str(v, "content"), "forcedupgrade", str(v, "forcedupgrade"),
                    "downurl", b.base + "/files/" + Seed.apk(b.latestVersion));
        });
        b.on("F00.93", r -> {
            List<Object> rows = new ArrayList<Object>();
            for (JsonObject o : b.seed.list("cdn")) rows.add(m("id", str(o, "id"), "pushurl", b.rtmp(str(o, "pushurl"))));
            return m("detail", rows);
        });
        b.on("F00.33", r -> {
            r.me();
            return null;
        });
    }

    /** POST /qiniu/upload: {status, answer}; the token must come from F00.52 and match the key. */
    static Object[] qiniu(Backend b, Map<String, String> fields, StubServer.Part file) {
        synchronized (b) {
            String[] grant = b.qiniu.get(fields.get("token"));
            if (grant == null || !grant[0].equals(fields.get("key"))) return new Object[]{401, m("error", "bad token")};
            if (file == null) return new Object[]{400, m("error", "file is empty")};
            b.files.put(grant[0], file.data);
            Map<String, Object> mine = signups(b, grant[1]).get(grant[2]);
            if (mine != null) {
                @SuppressWarnings("unchecked")
                List<String> list = (List<String>) mine.get("files");
                list.add(b.base + "/files/" + grant[0]);
            }
            // The hash here is the lowercase hex SHA-1 of the whole file, unlike Qiniu, whose
            // upload answer gives its own etag, a URL-safe Base64 string built from SHA-1 digests.
            return new Object[]{200, m("key", grant[0], "hash", Backend.sha1(file.data))};
        }
    }

    static Circle circle(Backend b, String id) {
        Circle c = b.circles.get(id);
        if (c == null) throw fail("-68");
        return c;
    }

    private static JsonObject event(Backend b, String aid) {
        for (JsonObject e : b.seed.list("events")) if (str(e, "id").equals(aid)) return e;
        throw fail("-71");
    }

    private static Map<String, Map<String, Object>> signups(Backend b, String aid) {
        return b.signups.computeIfAbsent(aid, k -> new LinkedHashMap<String, Map<String, Object>>());
    }

    private static Map<String, Object> circleRow(Backend b, Circle c, Backend.User me) {
        Backend.User owner = b.users.get(str(c.seed, "owner"));
        return m("id", str(c.seed, "id"), "name", str(c.seed, "name"), "content", str(c.seed, "content"),
                "url", b.img(str(c.seed, "url")), "photo", owner.photo, "nickname", owner.nickname, "vip", owner.vip,
                "userid", owner.id, "members", c.members.size(), "stars", str(c.seed, "stars"),
                "join", c.members.containsKey(me.id) ? "1" : "0");
    }
}
