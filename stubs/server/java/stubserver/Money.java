// Stand-in for the backend's money request types: gifts, packs, recharge orders (unpaid until marked), wallet, exchange, withdrawal, levels, ranking.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.fail;
import static stubserver.Backend.m;
import static stubserver.Backend.str;

final class Money {
    private Money() {
    }

    static final class Order {
        String id, uid, pid, paytype, money;
        long nums, bonus, time;
        boolean paid;
    }

    static void register(final Backend b) {
        final Map<String, Order> orders = b.orders;
        final List<Map<String, Object>> cashes = new ArrayList<Map<String, Object>>();
        b.on("F00.35", r -> {
            List<Object> rows = new ArrayList<Object>();
            for (JsonObject g : b.seed.list("gifts")) rows.add(item(g, "url", b.img(str(g, "url"))));
            return m("account", r.me().account, "detail", rows);
        });
        b.on("F00.36", r -> b.page(r, catalogue(b, "recharge"), 12));
        b.on("F00.39", r -> b.page(r, catalogue(b, "expressions"), 12));
        b.on("F00.43", r -> b.page(r, catalogue(b, "exchange"), 12));
        b.on("F00.69", r -> {
            long[] lv = b.level(r.me().exp);
            return m("level", lv[0], "minnums", lv[1], "maxnums", lv[2], "cost", r.me().exp);
        });
        b.on("F00.75", r -> {
            JsonObject p = find(b, "recharge", "id", r.s("pid"));
            if (p == null) throw fail("-40");
            if (!r.s("paytype").matches("[12]")) throw fail("-50");
            if (!r.s("money").isEmpty() && Double.parseDouble(r.s("money")) != Double.parseDouble(str(p, "price"))) throw fail("-41");
            Order o = new Order();
            o.time = System.currentTimeMillis();
            o.id = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(o.time)) + (++b.seq);
            o.uid = r.me().id;
            o.pid = str(p, "id");
            o.paytype = r.s("paytype");
            o.money = str(p, "price");
            o.nums = Long.parseLong(str(p, "nums"));
            o.bonus = Long.parseLong(str(p, "bonus"));
            orders.put(o.id, o);
            String subject = o.nums + "钻石";
            String sign = "1".equals(o.paytype)
                    ? "partner=\"stub\"&out_trade_no=\"" + o.id + "\"&subject=\"" + subject + "\"&body=\"" + subject
                    + "\"&total_fee=\"" + o.money + "\"&notify_url=\"" + b.base + "/pay/notify\"&service=\"mobile.securitypay.pay\""
                    + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\""
                    : Backend.GSON.toJson(m("appid", "stub", "partnerid", "stub", "prepayid", "wx" + o.id,
                    "noncestr", b.hex(8), "timestamp", String.valueOf(o.time / 1000), "package", "Sign=WXPay"));
            // The sign here is a SHA-1 hex digest of the order string even though sign_type says
            // RSA, unlike Alipay, which expects an RSA signature; the WeChat branch above sends no
            // sign field at all.
            if ("1".equals(o.paytype)) sign += "&sign=\"" + Backend.sha1(sign.getBytes()) + "\"&sign_type=\"RSA\"";
            return m("sign", sign, "orderid", o.id, "paytype", o.paytype, "ordertime", Backend.time(o.time));
        });
        b.on("F00.77", r -> {
            Order o = orders.get(r.s("orderid"));
            if (o == null || !o.uid.equals(r.me().id)) throw fail("-43");
            return m("orderid", o.id, "openservice", o.paid ? "1" : "0", "account", r.me().account, "nums", o.paid ? o.bonus : 0);
        });
        b.on("F00.78", r -> {
            Backend.User me = r.me();
            if (r.body.has("gift") || r.body.has("giftid")) {
                JsonObject g = find(b, "gifts", "id", r.body.has("gift") ? r.s("gift") : r.s("giftid"));
                if (g == null) throw fail("-65");
                Backend.User host = b.need(r.body.has("friend") ? r.s("friend") : r.s("fuid"));
                long cost = Long.parseLong(str(g, "price")) * Math.max(1, r.n("nums"));
                if (me.account < cost) throw fail("-42");
                me.account -= cost;
                me.exp += cost;
                String today = Backend.day(System.currentTimeMillis());
                if (!today.equals(host.beansDay)) {
                    host.beansDay = today;
                    host.beansToday = 0;
                }
                host.showcoin += cost;
                host.beansToday += cost;
                host.exp += cost / 10;
                Backend.Show s = b.shows.get(r.s("paramid"));
                if (s != null && s.uid.equals(host.id)) {
                    s.coins += cost;
                    b.notice(s, "4", me, "gift", str(g, "id"), "gifttype", str(g, "type"), "name", str(g, "name"), "url", b.img(str(g, "url")),
                            "index", r.s("index"), "nums", String.valueOf(Math.max(1, r.n("nums"))), "showcoin", String.valueOf(s.coins));
                }
                Map<String, Long> c = b.contrib.computeIfAbsent(host.id, k -> new HashMap<String, Long>());
                c.put(me.id, (c.containsKey(me.id) ? c.get(me.id) : 0) + cost);
            } else {
                List<JsonObject> packs = b.seed.list("expressions");
                int i = r.n("pid") - 1;
                if (i < 0 || i >= packs.size()) throw fail("-40");
                long cost = Long.parseLong(str(packs.get(i), "price"));
                if (me.account < cost) throw fail("-42");
                me.account -= cost;
                me.exp += cost;
                long from = Math.max(System.currentTimeMillis(), parseDay(me.expiration));
                me.expiration = Backend.day(from + Long.parseLong(str(packs.get(i), "days")) * 86400000L);
                me.expression = "1";
            }
            return m("account", me.account, "expiration", me.expiration, "expression", me.expression);
        });
        b.on("F00.91", r -> {
            Backend.User me = r.me();
            String today = Backend.day(System.currentTimeMillis());
            long cash = me.showcoin / perYuan(b);
            return m("account", me.account, "showcoin", me.showcoin, "money", String.format("%.2f", me.showcoin / (double) perYuan(b)),
                    "limit", today.equals(me.cashDay) ? "1" : "0", "cashnums", cash,
                    "todaynums", today.equals(me.beansDay) ? me.beansToday : 0, "comment", b.seed.s("walletComment"),
                    "quarl", b.page("faq"));
        });
        b.on("F00.103", r -> {
            Backend.User me = r.me();
            JsonObject x = find(b, "exchange", "nums", r.s("nums"));
            if (x == null) throw fail("-40");
            long beans = Long.parseLong(str(x, "nums"));
            if (me.showcoin < beans) throw fail("-62");
            me.showcoin -= beans;
            me.account += Long.parseLong(str(x, "diamonds"));
            return m("account", me.account, "showcoin", me.showcoin);
        });
        b.on("F00.71", r -> {
            Backend.User me = r.me();
            if (r.s("openid").isEmpty()) throw fail("-27");
            int money = r.n("money");
            if (money < 100 || money > 500) throw fail("-45");
            String today = Backend.day(System.currentTimeMillis());
            if (today.equals(me.cashDay)) throw fail("-54");
            if (me.showcoin < money * perYuan(b)) throw fail("-49");
            me.showcoin -= money * perYuan(b);
            me.cashDay = today;
            cashes.add(0, m("uid", me.id, "createtime", Backend.time(System.currentTimeMillis()), "money", money, "state", "1",
                    "openid", r.s("openid")));
            return null;
        });
        b.on("F00.89", r -> {
            List<Object> rows = new ArrayList<Object>();
            long cents = 0;
            for (Map<String, Object> c : cashes) {
                if (!r.me().id.equals(c.get("uid"))) continue;
                rows.add(m("createtime", c.get("createtime"), "money", c.get("money"), "state", c.get("state")));
                cents += 100L * (Integer) c.get("money");
            }
            Map<String, Object> out = b.page(r, rows, 12);
            out.put("cash", cents);
            return out;
        });
        b.on("F00.101", r -> {
            Backend.User host = b.need(r.s("userid").isEmpty() ? r.me().id : r.s("userid"));
            List<Object> rows = new ArrayList<Object>();
            long total = 0;
            for (Map.Entry<String, Long> e : contributors(b, host.id)) {
                Map<String, Object> row = b.pub(b.users.get(e.getKey()), r.me());
                row.put("nums", e.getValue());
                rows.add(row);
                total += e.getValue();
            }
            Map<String, Object> out = b.page(r, rows, 12);
            out.put("payAccount", total);
            return out;
        });
    }

    /** Gift senders of a host, biggest total first. */
    static List<Map.Entry<String, Long>> contributors(Backend b, String host) {
        Map<String, Long> c = b.contrib.get(host);
        List<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(c == null ? new HashMap<String, Long>().entrySet() : c.entrySet());
        list.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        return list;
    }

    static void markPaid(Backend b, String orderid) {
        Order o = b.orders.get(orderid);
        if (o == null || o.paid) return;
        o.paid = true;
        b.users.get(o.uid).account += o.nums + o.bonus;
    }

    private static long perYuan(Backend b) {
        return b.seed.root.get("beansPerYuan").getAsLong();
    }

    private static long parseDay(String day) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static JsonObject find(Backend b, String list, String key, String value) {
        for (JsonObject o : b.seed.list(list)) if (str(o, key).equals(value)) return o;
        return null;
    }

    private static List<Object> catalogue(Backend b, String list) {
        List<Object> rows = new ArrayList<Object>();
        for (JsonObject o : b.seed.list(list)) rows.add(item(o));
        return rows;
    }

    private static Map<String, Object> item(JsonObject o, Object... extra) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String k : o.keySet()) out.put(k, str(o, k));
        out.putAll(m(extra));
        return out;
    }
}
