// Stand-in for the backend's live-show request types: feeds, watching, viewers, heartbeat, end, reports.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.fail;
import static stubserver.Backend.m;

final class Lives {
    private Lives() {
    }

    interface Filter {
        boolean keep(Backend.Show s);
    }

    static void register(final Backend b) {
        b.on("F00.12", r -> {
            final String uid = b.need(r.s("fuid").isEmpty() ? r.me().id : r.s("fuid")).id;
            List<Backend.Show> list = new ArrayList<Backend.Show>();
            for (Backend.Show s : b.shows.values()) if (s.uid.equals(uid)) list.add(s);
            Collections.reverse(list);
            return b.page(r, rows(b, list, r.me()), 12);
        });
        b.on("F00.21", r -> feed(b, r, s -> "1".equals(s.type)));
        b.on("F00.97", r -> feed(b, r, s -> !r.me().blacks.contains(s.uid)));
        b.on("F00.82", r -> feed(b, r, s -> r.me().follows.containsKey(s.uid)));
        b.on("F00.48", r -> {
            final Map<String, Long> members = Extras.circle(b, r.s("cid")).members;
            return feed(b, r, s -> members.containsKey(s.uid));
        });
        b.on("F00.14", r -> {
            Backend.User me = r.me();
            Backend.Show s = b.show(r.s("id"));
            String join = r.s("join");
            if ("0".equals(join)) {
                if (s.viewers.remove(me.id) != null) b.notice(s, "2", me, "opt4", s.viewers.size());
            } else if ("2".equals(join)) {
                if ("2".equals(s.type)) throw fail("-25");
            } else {
                if (!"2".equals(s.type) && !s.uid.equals(me.id) && !s.viewers.containsKey(me.id)) {
                    s.viewers.put(me.id, System.currentTimeMillis());
                    b.notice(s, "1", me, "opt4", s.viewers.size());
                }
                s.seen.add(me.id);
            }
            return b.watch(s, me);
        });
        b.on("F00.15", r -> {
            Backend.User me = r.me();
            Backend.Show s = b.show(r.s("id"));
            String type = r.s("type");
            if ("3".equals(type) && s.muted.contains(me.id)) throw fail("-33", "您已被主播禁言");
            if ("3".equals(type) && r.s("content").trim().isEmpty()) throw fail("-21");
            if ("1".equals(type)) s.likes += Math.max(1, r.n("nums"));
            if ("2".equals(type)) {
                s.shares++;
                me.exp += 10;
            }
            return null;
        });
        b.on("F00.16", r -> {
            Backend.User me = r.me();
            Backend.Show s = own(b, r);
            if ("0".equals(r.s("type"))) {
                if ("1".equals(s.type)) s.type = "0";
            } else {
                b.end(s);
            }
            return m("account", me.account, "showcoin", s.coins, "opt4", s.seen.size(), "addfansnums", s.addfans);
        });
        b.on("F00.17", r -> {
            Backend.Show s = own(b, r);
            if ("2".equals(s.type)) throw fail("-25");
            if (r.me().nolive) throw fail("-19", "您被多次举报，直播已被停止");
            s.heartbeat = System.currentTimeMillis();
            s.type = "1";
            return m("wifi", "1");
        });
        Backend.Handler viewers = r -> {
            Backend.Show s = b.show(r.s("showid").isEmpty() ? r.s("id") : r.s("showid"));
            List<Object> rows = new ArrayList<Object>();
            List<String> ids = new ArrayList<String>(s.viewers.keySet());
            Collections.reverse(ids);
            for (String id : ids) {
                Backend.User u = b.users.get(id);
                rows.add(m("userid", u.id, "photo", u.photo, "vip", u.vip, "nickname", u.nickname,
                        "level", b.level(u.exp)[0], "date", Backend.time(s.viewers.get(id))));
            }
            return b.page(r, rows, 10);
        };
        b.on("F00.19", viewers);
        b.on("F00.18", viewers);
        b.on("F00.32", r -> {
            Backend.User me = r.me(), u = b.need(r.s("fuid"));
            if (u == me) throw fail("-7");
            if ("0".equals(r.s("type"))) {
                Backend.Show s = b.show(r.s("id"));
                if (!s.uid.equals(me.id)) throw fail("-19");
                s.muted.add(u.id);
                b.notice(s, "5", u);
            } else {
                u.reporters.add(me.id);
                if (u.reporters.size() >= b.seed.root.get("reportLimit").getAsInt()) u.nolive = true;
            }
            return null;
        });
        b.on("F00.42", r -> {
            Backend.User me = r.me();
            List<Backend.Show> live = ordered(b, s -> "1".equals(s.type) && !me.blacks.contains(s.uid));
            if (live.isEmpty()) return m("size", 0);
            Backend.Show cur = b.shows.get(r.s("id"));
            int step = r.n("pre") < 0 ? -1 : 1, i = cur == null ? -1 : live.indexOf(cur);
            Backend.Show next = live.get(i < 0 ? (step < 0 ? live.size() - 1 : 0) : Math.floorMod(i + step, live.size()));
            if (cur != null && cur.viewers.remove(me.id) != null) b.notice(cur, "2", me, "opt4", cur.viewers.size());
            if (!next.uid.equals(me.id) && !next.viewers.containsKey(me.id)) {
                next.viewers.put(me.id, System.currentTimeMillis());
                b.notice(next, "1", me, "opt4", next.viewers.size());
            }
            next.seen.add(me.id);
            Map<String, Object> out = b.watch(next, me);
            out.put("size", live.size());
            return out;
        });
        b.on("F00.51", r -> {
            Backend.Show s = own(b, r);
            b.end(s);
            b.shows.remove(s.id);
            b.deleted.add(s.id);
            return null;
        });
        b.on("F00.81", r -> {
            b.show(r.s("id")).qos.add(r.s("push") + "," + r.s("time") + "," + r.s("fuid"));
            return null;
        });
    }

    private static Backend.Show own(Backend b, Backend.Req r) {
        Backend.Show s = b.show(r.s("id"));
        if (!s.uid.equals(r.me().id)) throw fail("-23");
        return s;
    }

    /** Lives and paused shows first (most viewers first), then replays, newest first. */
    static List<Backend.Show> ordered(Backend b, Filter f) {
        List<Backend.Show> list = new ArrayList<Backend.Show>();
        for (Backend.Show s : b.shows.values()) if (f.keep(s)) list.add(s);
        list.sort(Comparator.comparing((Backend.Show s) -> "2".equals(s.type))
                .thenComparing(s -> "2".equals(s.type) ? 0 : -s.viewers.size())
                .thenComparing(s -> -s.begin).thenComparing(s -> -Long.parseLong(s.id)));
        return list;
    }

    private static Object feed(Backend b, Backend.Req r, Filter f) {
        return b.page(r, rows(b, ordered(b, f), r.me()), 12);
    }

    private static List<Object> rows(Backend b, List<Backend.Show> list, Backend.User viewer) {
        List<Object> rows = new ArrayList<Object>();
        for (Backend.Show s : list) rows.add(b.video(s, viewer));
        return rows;
    }
}
