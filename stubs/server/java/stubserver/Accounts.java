// Stand-in for the backend's account, profile, follow and settings request types.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.fail;
import static stubserver.Backend.m;

final class Accounts {
    private Accounts() {
    }

    static void register(final Backend b) {
        b.on("F00.02", r -> {
            Backend.User me = r.me();
            String[] ll = r.s("lbs").split(",");
            if (ll.length == 2) {
                double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim()), best = Double.MAX_VALUE;
                for (JsonObject c : b.seed.list("cities")) {
                    double d = Math.pow(c.get("lat").getAsDouble() - lat, 2) + Math.pow(c.get("lng").getAsDouble() - lng, 2);
                    if (d < best) {
                        best = d;
                        me.city1 = c.get("city1").getAsString();
                        me.city2 = c.get("city2").getAsString();
                    }
                }
            }
            return m("city1", me.city1, "city2", me.city2);
        });
        b.on("F00.03", r -> {
            if (b.byMobile(r.s("mobile")) != null) throw fail("-16");
            return b.sendSms(r.s("mobile"));
        });
        b.on("F00.04", r -> {
            String mobile = r.s("mobile");
            if (b.byMobile(mobile) != null) throw fail("-16");
            if (r.s("passwd").length() < 6) throw fail("-21");
            b.checkCode(mobile, r.s("code"));
            Backend.User u;
            if ("4".equals(r.s("type"))) {
                u = r.me();
                if (u.real) throw fail("-20");
            } else {
                u = b.newUser(null);
            }
            u.real = true;
            u.mobile = mobile;
            u.passwd = r.s("passwd");
            if (!r.s("sex").isEmpty()) u.sex = r.s("sex");
            return b.loginAnswer(u, r.imei);
        });
        b.on("F00.05", r -> {
            Backend.User me = r.me();
            if ("2".equals(r.s("type")) || me.sign.isEmpty()) me.sign = "im" + me.id + b.hex(8);
            return m("apptoken", me.sign);
        });
        b.on("F00.06", r -> {
            Backend.User u = b.byMobile(r.s("mobile"));
            if (u == null) throw fail("-22");
            if (!u.passwd.equals(r.s("passwd"))) throw fail("-10");
            return b.loginAnswer(u, r.imei.isEmpty() ? r.s("imei") : r.imei);
        });
        b.on("F00.07", r -> {
            if (b.byMobile(r.s("mobile")) == null) throw fail("-22");
            return b.sendSms(r.s("mobile"));
        });
        b.on("F00.08", r -> {
            Backend.User u = b.byMobile(r.s("mobile"));
            if (u == null) throw fail("-22");
            if (r.s("passwd").length() < 6) throw fail("-21");
            b.checkCode(u.mobile, r.s("code"));
            u.passwd = r.s("passwd");
            return m("mobile", u.mobile);
        });
        b.on("F00.09", r -> b.pub(b.need(r.s("fuid")), r.me()));
        b.on("F00.10", r -> {
            r.me().shares++;
            r.me().exp += 10;
            return null;
        });
        b.on("F00.11", r -> profile(b, r));
        b.on("F00.41", r -> b.self(r.me()));
        b.on("F00.13", r -> {
            Backend.User me = r.me(), u = b.need(r.s("fuid"));
            if (u == me) throw fail("-7");
            if ("1".equals(r.s("type"))) {
                if (u.blacks.contains(me.id) || me.blacks.contains(u.id)) throw fail("-13");
                if (me.follows.put(u.id, System.currentTimeMillis()) == null) {
                    Backend.Show s = b.shows.get(r.s("showid"));
                    if (s != null && s.uid.equals(u.id)) s.addfans++;
                }
            } else {
                me.follows.remove(u.id);
            }
            return m("contact", Backend.contact(me, u));
        });
        b.on("F00.22", r -> {
            Backend.User me = r.me();
            if (r.s("passwd").length() < 6) throw fail("-21");
            me.passwd = r.s("passwd");
            b.sessions.values().removeIf(s -> s.uid.equals(me.id) && !s.hook);
            return m("token", b.session(me, r.imei, false));
        });
        b.on("F00.23", r -> {
            Backend.User me = r.me();
            if (!r.s("push").isEmpty()) me.push = r.s("push");
            String[] ids = r.s("userid").split(","), flags = r.s("userpush").split(",");
            for (int i = 0; i < ids.length && i < flags.length; i++) if (!ids[i].isEmpty()) me.userpush.put(ids[i], flags[i]);
            return null;
        });
        b.on("F00.24", r -> m("push", r.me().push));
        b.on("F00.25", r -> {
            Backend.User me = r.me(), owner = b.need(r.s("fuid").isEmpty() ? me.id : r.s("fuid"));
            List<Object> rows = new ArrayList<Object>();
            List<String> ids = new ArrayList<String>(owner.follows.keySet());
            Collections.reverse(ids);
            for (String id : ids) {
                Map<String, Object> row = b.pub(b.users.get(id), me);
                row.put("push", owner.userpush.containsKey(id) ? owner.userpush.get(id) : "1");
                rows.add(row);
            }
            return b.page(r, rows, 12);
        });
        b.on("F00.26", r -> {
            Backend.User me = r.me();
            final String fuid = r.s("fuid").isEmpty() ? me.id : b.need(r.s("fuid")).id;
            List<Backend.User> fans = new ArrayList<Backend.User>();
            for (Backend.User u : b.users.values()) if (u.follows.containsKey(fuid)) fans.add(u);
            fans.sort(Comparator.comparing((Backend.User u) -> u.follows.get(fuid)).reversed());
            return b.page(r, rows(b, fans, me), 12);
        });
        b.on("F00.37", r -> {
            String openid = r.s("uid"), app = r.s("app");
            if (r.s("token").isEmpty()) throw fail("-27");
            if (openid.isEmpty()) throw fail("-28");
            if (!app.matches("[123]")) throw fail("-29");
            Backend.User u = null;
            for (Backend.User x : b.users.values()) if (openid.equals(x.openid) && app.equals(x.app)) u = x;
            if (u == null) {
                u = b.newUser(new String[]{"QQ", "微信", "微博"}[app.charAt(0) - '1'] + "用户" + b.nextUser);
                u.real = true;
                u.openid = openid;
                u.app = app;
            }
            return b.loginAnswer(u, r.imei);
        });
        b.on("F00.38", r -> {
            Backend.User me = r.me();
            String nick = r.s("nickname").trim();
            if (!nick.isEmpty()) {
                if (nick.length() > 15) throw fail("-21");
                Backend.User other = b.byNick(nick);
                if (other != null && other != me) throw fail("-35");
                me.nickname = nick;
            }
            if (!r.s("sex").isEmpty()) me.sex = r.s("sex");
            if (r.body.has("remark")) me.remark = r.s("remark");
            return null;
        });
        b.on("F00.40", r -> {
            String owner = b.devices.get(r.imei);
            if (owner != null) return m("login", "1", "userid", owner);
            Backend.User u = null;
            for (Backend.User x : b.users.values()) if (!x.real && x.imei.equals(r.imei)) u = x;
            if (u == null) {
                u = b.newUser("游客" + b.nextUser);
                u.imei = r.imei;
            }
            return b.loginAnswer(u, r.imei);
        });
        b.on("F00.94", r -> {
            Backend.User me = r.me(), u = b.need(r.s("fuid"));
            if (u == me) throw fail("-7");
            if ("0".equals(r.s("black"))) {
                me.blacks.remove(u.id);
            } else {
                me.blacks.add(u.id);
                me.follows.remove(u.id);
                u.follows.remove(me.id);
            }
            return null;
        });
        b.on("F00.95", r -> {
            List<Backend.User> list = new ArrayList<Backend.User>();
            for (String id : r.me().blacks) list.add(b.users.get(id));
            return b.page(r, rows(b, list, r.me()), 12);
        });
        Backend.Handler users = r -> {
            List<Backend.User> list = new ArrayList<Backend.User>();
            for (Backend.User u : b.users.values()) if (u.real && u != r.me()) list.add(u);
            list.sort(Comparator.comparing((Backend.User u) -> fans(b, u.id)).reversed());
            return b.page(r, rows(b, list, r.me()), 12);
        };
        b.on("F00.20", users);
        b.on("F00.59", users);
    }

    static List<Object> rows(Backend b, List<Backend.User> list, Backend.User viewer) {
        List<Object> rows = new ArrayList<Object>();
        for (Backend.User u : list) rows.add(b.pub(u, viewer));
        return rows;
    }

    static int fans(Backend b, String uid) {
        int n = 0;
        for (Backend.User u : b.users.values()) if (u.follows.containsKey(uid)) n++;
        return n;
    }

    /** F00.11: the profile with counts, relation, top-3 contributors and the service page links. */
    private static Object profile(Backend b, Backend.Req r) {
        Backend.User me = r.me(), u = b.need(r.s("fuid").isEmpty() ? me.id : r.s("fuid"));
        Map<String, Object> out = u == me ? b.self(u) : b.pub(u, me);
        int videos = 0;
        for (Backend.Show s : b.shows.values()) if (s.uid.equals(u.id)) videos++;
        List<Object> top = new ArrayList<Object>();
        for (Map.Entry<String, Long> e : Money.contributors(b, u.id)) {
            Backend.User x = b.users.get(e.getKey());
            if (top.isEmpty() && !r.s("id").isEmpty()) out.putAll(m("partneruid", x.id, "partnerphoto", x.photo, "partnervip", x.vip));
            if (top.size() < 3) top.add(m("userid", x.id, "photo", x.photo, "nums", e.getValue()));
        }
        out.putAll(m("videos", videos, "contactnums", u.follows.size(), "funs", fans(b, u.id), "showcoin", u.showcoin,
                "detail", top, "privacyurl", b.page("privacy"), "helpurl", b.page("help"), "serviceurl", b.page("service"),
                "logourl", b.img(b.seed.s("splash")), "shareurl", b.page("share") + "?userid=" + u.id, "quarl", b.page("faq")));
        return out;
    }
}
