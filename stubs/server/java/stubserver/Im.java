// Stand-in for the RongCloud IM service: connect by IM token, chatrooms, private and chatroom messages, polling.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.m;
import static stubserver.Backend.str;

public final class Im {
    private final Backend b;
    private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    /** uid -> (room id -> id of the last message before joining). */
    private final Map<String, Map<String, Long>> rooms = new HashMap<String, Map<String, Long>>();
    private long lastId;

    Im(Backend b) {
        this.b = b;
        b.im = this;
    }

    /** op = connect | join | quit | send | poll; `in` holds the JSON body (or the query of poll). One lock with the backend. */
    public Map<String, Object> handle(String op, JsonObject in) {
        synchronized (b) {
            return run(op, in);
        }
    }

    /** A chatroom message from the service itself (enter, leave, gift, mute): the extra is the room's MsgVo JSON. */
    void notice(String roomId, Map<String, Object> msgVo) {
        synchronized (b) {
            messages.add(m("messageId", ++lastId, "type", "CHATROOM", "senderId", "system", "targetId", roomId,
                    "objectName", "RC:TxtMsg", "content", str(Backend.GSON.toJsonTree(msgVo).getAsJsonObject(), "content"),
                    "extra", Backend.GSON.toJson(msgVo), "sentTime", System.currentTimeMillis()));
        }
    }

    private Map<String, Object> run(String op, JsonObject in) {
        String uid = b.imUser(str(in, "token"));
        if (uid == null) return m("code", 31004);
        Map<String, Long> mine = rooms.computeIfAbsent(uid, k -> new HashMap<String, Long>());
        if ("connect".equals(op)) return m("code", 200, "userId", uid);
        if ("join".equals(op)) {
            if (!mine.containsKey(str(in, "roomId"))) mine.put(str(in, "roomId"), lastId);
            return m("code", 200);
        }
        if ("quit".equals(op)) {
            mine.remove(str(in, "roomId"));
            return m("code", 200);
        }
        if ("send".equals(op)) {
            String type = str(in, "type"), target = str(in, "targetId");
            if (!"PRIVATE".equals(type) && !"CHATROOM".equals(type)) return m("code", 400);
            if ("PRIVATE".equals(type) && b.blocks(target, uid)) return m("code", 405);
            Map<String, Object> msg = m("messageId", ++lastId, "type", type, "senderId", uid, "targetId", target,
                    "objectName", str(in, "objectName"), "content", str(in, "content"), "extra", str(in, "extra"),
                    "sentTime", System.currentTimeMillis());
            messages.add(msg);
            return m("code", 200, "messageId", msg.get("messageId"), "sentTime", msg.get("sentTime"));
        }
        if ("poll".equals(op)) {
            long after = Backend.num(str(in, "after"));
            List<Object> out = new ArrayList<Object>();
            for (Map<String, Object> msg : messages) {
                long id = (Long) msg.get("messageId");
                if (id <= after) continue;
                Object target = msg.get("targetId");
                boolean mineMsg = "PRIVATE".equals(msg.get("type")) ? uid.equals(target)
                        : mine.containsKey(target) && id > mine.get(target) && !uid.equals(msg.get("senderId"));
                if (mineMsg) out.add(msg);
            }
            return m("code", 200, "messages", out);
        }
        return m("code", 404);
    }
}
