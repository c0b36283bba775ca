// Stand-in for RongCloud's conversation list and conversation screens (io.rong.imkit): a plain screen built in code.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** Without EXTRA_TARGET it lists the private conversations; with it, it shows and sends that conversation's messages. */
public class ConversationActivity extends Activity {
    public static final String EXTRA_TYPE = "rong_type";
    public static final String EXTRA_TARGET = "rong_target";
    public static final String EXTRA_TITLE = "rong_title";
    static final long REFRESH_MS = 1000;

    final Handler handler = new Handler();
    final List<String> rows = new ArrayList<String>();
    final List<String> targets = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    String targetId;
    String title;

    final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getIntent().getStringExtra(EXTRA_TARGET);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView head = new TextView(this);
        head.setTextSize(18);
        head.setPadding(24, 24, 24, 24);
        head.setText(targetId == null ? "会话列表" : title != null ? title : name(targetId));
        root.addView(head);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (targetId == null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RongIM.getInstance().startConversation(ConversationActivity.this,
                            Conversation.ConversationType.PRIVATE, targets.get(position), null);
                }
            });
        } else {
            LinearLayout bar = new LinearLayout(this);
            final EditText input = new EditText(this);
            Button send = new Button(this);
            send.setText("发送");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(input);
                }
            });
            bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(send);
            root.addView(bar);
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    void refresh() {
        RongIMClient client = RongIMClient.getInstance();
        rows.clear();
        targets.clear();
        if (targetId == null) {
            for (Conversation c : client.getConversationList()) {
                targets.add(c.getTargetId());
                rows.add(name(c.getTargetId()) + (c.getUnreadMessageCount() > 0 ? " (" + c.getUnreadMessageCount() + ")" : "")
                        + "\n" + text(c.getLatestMessage()));
            }
        } else {
            String me = client.getCurrentUserId();
            for (Message m : client.getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, 100)) {
                String who = m.getSenderUserId() != null && m.getSenderUserId().equals(me) ? "我" : title != null ? title : name(targetId);
                rows.add(who + "：" + text(m));
            }
            client.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId);
        }
        adapter.notifyDataSetChanged();
    }

    void send(final EditText input) {
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, new TextMessage(text), null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(ConversationActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Integer messageId) {
                        input.setText("");
                        refresh();
                    }
                });
    }

    /** The user's name from the IM kit's user cards, else the id. */
    static String name(String userId) {
        UserInfo info = RongIM.userInfo(userId);
        return info != null && info.getName() != null ? info.getName() : userId;
    }

    static String text(Message m) {
        return m != null && m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent() : "";
    }
}
