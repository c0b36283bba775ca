// Stand-in for RongCloud's IM client (io.rong.imlib.RongIMClient): talks to the stand-in server's /im endpoints
// (connect, join, quit, send) and polls /im/poll for new messages, delivered on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongIMClient {
    static final long POLL_MS = 1000;
    static final RongIMClient instance = new RongIMClient();
    static volatile OnReceiveMessageListener receiveListener;

    final Handler main = new Handler(Looper.getMainLooper());
    volatile String token;
    volatile String userId;
    volatile Thread poller;
    long lastId;
    /** Private conversations by peer id, most recent last. */
    final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    /**
     * Conversations and history are held only in memory here, so they vanish with the process,
     * unlike RongCloud's client, which stores messages in a local database.
     */
    final Map<String, List<Message>> history = new HashMap<String, List<Message>>();

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * Connecting here is one HTTP request to the server named by the hitlive.server property,
     * after which new messages arrive by polling every POLL_MS milliseconds, while RongCloud's
     * client keeps a long-lived connection to its own servers.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        new Thread("im-connect") {
            @Override
            public void run() {
                instance.connectNow(token, callback);
            }
        }.start();
        return instance;
    }

    void connectNow(String t, final ConnectCallback callback) {
        int code;
        String uid = null;
        try {
            JSONObject r = call("/im/connect", new JSONObject().put("token", t));
            code = r.optInt("code");
            uid = r.optString("userId");
        } catch (Exception e) {
            code = ErrorCode.RC_NET_UNAVAILABLE.value;
        }
        if (code == 200) {
            synchronized (this) {
                if (!uid.equals(userId)) {
                    conversations.clear();
                    history.clear();
                    lastId = 0;
                }
                token = t;
                userId = uid;
            }
            startPolling();
        }
        final int result = code;
        final String id = uid;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (result == 200) {
                    callback.onSuccess(id);
                } else if (result == ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR.value) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onError(ErrorCode.valueOf(result));
                }
            }
        });
    }

    public void logout() {
        token = null;
        poller = null;
    }

    public String getCurrentUserId() {
        return userId;
    }

    /**
     * defMessageCount is ignored here, while RongCloud's client uses it to fetch that many recent
     * room messages on joining.
     */
    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        operation("/im/join", roomId, callback);
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        operation("/im/quit", roomId, callback);
    }

    void operation(final String path, final String roomId, final OperationCallback callback) {
        final String t = token;
        new Thread("im-room") {
            @Override
            public void run() {
                int code;
                if (t == null) {
                    code = ErrorCode.RC_NET_CHANNEL_INVALID.value;
                } else {
                    try {
                        code = call(path, new JSONObject().put("token", t).put("roomId", roomId)).optInt("code");
                    } catch (Exception e) {
                        code = ErrorCode.RC_NET_UNAVAILABLE.value;
                    }
                }
                final int result = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result == 200) {
                            callback.onSuccess();
                        } else {
                            callback.onError(ErrorCode.valueOf(result));
                        }
                    }
                });
            }
        }.start();
    }

    /** Sends a TextMessage; pushContent and pushData are not used without a push service. */
    public void sendMessage(final Conversation.ConversationType type, final String targetId, final MessageContent content,
            String pushContent, String pushData, final SendMessageCallback callback) {
        final String t = token;
        final String me = userId;
        new Thread("im-send") {
            @Override
            public void run() {
                int code;
                int id = -1;
                long sentTime = 0;
                if (t == null) {
                    code = ErrorCode.RC_NET_CHANNEL_INVALID.value;
                } else {
                    // Only TextMessage content can be sent here, unlike RongCloud's client, which
                    // sends any MessageContent type.
                    TextMessage text = (TextMessage) content;
                    try {
                        JSONObject r = call("/im/send", new JSONObject().put("token", t).put("type", type.name())
                                .put("targetId", targetId).put("objectName", "RC:TxtMsg")
                                .put("content", text.getContent()).put("extra", text.getExtra()));
                        code = r.optInt("code");
                        id = r.optInt("messageId", -1);
                        sentTime = r.optLong("sentTime");
                    } catch (Exception e) {
                        code = ErrorCode.RC_NET_UNAVAILABLE.value;
                    }
                }
                if (code == 200 && type == Conversation.ConversationType.PRIVATE) {
                    Message m = Message.obtain(targetId, type, content);
                    m.setSenderUserId(me);
                    m.setMessageId(id);
                    m.setSentTime(sentTime);
                    store(m, false);
                }
                final int result = code;
                final int messageId = id;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result == 200) {
                            callback.onSuccess(messageId);
                        } else {
                            callback.onError(messageId, ErrorCode.valueOf(result));
                        }
                    }
                });
            }
        }.start();
    }

    /** Unread private messages of all conversations. */
    public synchronized int getTotalUnreadCount() {
        int n = 0;
        for (Conversation c : conversations.values()) {
            n += c.getUnreadMessageCount();
        }
        return n;
    }

    /** Private conversations, most recent first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>(conversations.values());
        java.util.Collections.reverse(list);
        return list;
    }

    /** The last count messages of a private conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int count) {
        // type is ignored here, since only private conversations keep history.
        List<Message> all = history.get(targetId);
        if (all == null) {
            return new ArrayList<Message>();
        }
        return new ArrayList<Message>(all.subList(Math.max(0, all.size() - count), all.size()));
    }

    public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation c = conversations.get(targetId);
        if (c != null) {
            c.setUnreadMessageCount(0);
        }
        return c != null;
    }

    synchronized void store(Message m, boolean incoming) {
        String peer = m.getTargetId();
        Conversation c = conversations.remove(peer);
        if (c == null) {
            c = Conversation.obtain(Conversation.ConversationType.PRIVATE, peer);
        }
        conversations.put(peer, c);
        c.setLatestMessage(m);
        if (incoming) {
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
        List<Message> list = history.get(peer);
        if (list == null) {
            list = new ArrayList<Message>();
            history.put(peer, list);
        }
        list.add(m);
    }

    synchronized void startPolling() {
        if (poller != null && poller.isAlive()) {
            return;
        }
        Thread t = new Thread("im-poll") {
            @Override
            public void run() {
                while (poller == this) {
                    String tk = token;
                    if (tk != null) {
                        try {
                            poll(tk);
                        } catch (Exception e) {
                            // the server is out of reach: try again next round
                        }
                    }
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    void poll(String tk) throws IOException, JSONException {
        JSONObject r = call("/im/poll?token=" + URLEncoder.encode(tk, "UTF-8") + "&after=" + lastId, null);
        JSONArray arr = r.optJSONArray("messages");
        if (r.optInt("code") != 200 || arr == null) {
            return;
        }
        final List<Message> got = new ArrayList<Message>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            Conversation.ConversationType type = Conversation.ConversationType.valueOf(o.optString("type"));
            TextMessage text = new TextMessage(o.optString("content"));
            text.setExtra(o.isNull("extra") ? null : o.optString("extra"));
            // a private message belongs to the conversation with its sender
            Message m = Message.obtain(type == Conversation.ConversationType.PRIVATE
                    ? o.optString("senderId") : o.optString("targetId"), type, text);
            m.setSenderUserId(o.optString("senderId"));
            m.setMessageId(o.optInt("messageId"));
            m.setSentTime(o.optLong("sentTime"));
            lastId = Math.max(lastId, o.optLong("messageId"));
            if (type == Conversation.ConversationType.PRIVATE) {
                store(m, true);
            }
            got.add(m);
        }
        if (got.isEmpty()) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener l = receiveListener;
                for (int i = 0; i < got.size() && l != null; i++) {
                    l.onReceived(got.get(i), got.size() - 1 - i);
                }
            }
        });
    }

    /** POSTs body as JSON (GET when body is null) to the stand-in server; answers its JSON. */
    static JSONObject call(String path, JSONObject body) throws IOException, JSONException {
        URL url = new URL(System.getProperty("hitlive.server", "http://127.0.0.1:8089") + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(15000);
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = c.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while (in != null && (n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            if (in != null) {
                in.close();
            }
            return new JSONObject(buf.toString("UTF-8"));
        } finally {
            c.disconnect();
        }
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same batch follow this one. */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onError(Integer messageId, ErrorCode errorCode);

        public abstract void onSuccess(Integer messageId);
    }

    /**
     * Only five codes exist here, so valueOf turns any other server code into UNKNOWN, while
     * RongCloud's enum lists many more.
     */
    public enum ErrorCode {
        UNKNOWN(-1),
        NOT_IN_CHATROOM(23406),
        RC_NET_CHANNEL_INVALID(30001),
        RC_NET_UNAVAILABLE(30002),
        RC_CONN_USER_OR_PASSWD_ERROR(31004);

        final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode c : values()) {
                if (c.value == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }
}
