package com.evvidor.hitlive.rongClouds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.database.UserDataManager;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.ui.userHome.OtherUserHomePageActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;

public class ImTest extends AppTest {

    /**
     * A returning phone user's start connects the IM as that user; a message typed in the chat opened from a
     * user's page reaches that user and the reply comes back; a message from a stranger is listed under the name
     * that F00.09 gives, which is kept in the user cache.
     */
    @Test
    public void returningUserChatsBothWaysAndUnknownSenderIsLookedUp() throws Exception {
        String me = loginPhoneUser("13811410001");
        String stranger = server.createUser("13811410003", "123456", "陌生来信人");
        RuntimeEnvironment.getApplication().onCreate(); // the app starts again, with the login saved
        startFromLauncher();
        OtherUserHomePageActivity home = chatsBothWaysAs(me);

        im(stranger, "send", "type", "PRIVATE", "targetId", me, "objectName", "RC:TxtMsg", "content", "我是陌生人");
        assertTrue(waitFor(() -> RongIMClient.getInstance().getTotalUnreadCount() == 1));
        PublicUtils.goConversationActivity(home);
        Activity conversations = launch(nextStarted());
        final UserDataManager cache = UserDataManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(waitFor(() -> cache.getUserInfosByUserId(stranger) != null));
        assertEquals("陌生来信人", cache.getUserInfosByUserId(stranger).getNickname());
        idleFor(1100); // the list redraws every second
        ListView rows = find(conversations.getWindow().getDecorView(), ListView.class);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(String.valueOf(rows.getAdapter().getItem(0)).startsWith("陌生来信人 (1)"));
        assertTrue(String.valueOf(rows.getAdapter().getItem(1)).startsWith("私信对象"));
    }

    /** Error path: a saved IM token the IM service refuses is replaced 2 s later by a new one (F00.05 type "2"). */
    @Test
    public void refusedImTokenIsRenewedAndConnects() throws Exception {
        final String me = loginPhoneUser("13811410011");
        UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setSpUserSign("im-token-no-longer-valid");
        final IMHelper im = IMHelper.getInstance(RuntimeEnvironment.getApplication());
        im.setLoginTImSucessed(false);
        im.setLoginOut(false);
        im.setLoging(false);
        im.LoginToIMServer();
        assertTrue(waitFor(() -> {
            idleFor(300);
            return im.isLoginTImSucessed();
        }));
        assertEquals(me, RongIMClient.getInstance().getCurrentUserId());
        assertEquals(server.imToken(me), prefs.getSpUserSign());
    }

    /**
     * Once the IM is connected as me: a message sent from the chat that a new user's page opens reaches that user
     * from me, and the user's reply shows in the chat. Returns that user's page.
     */
    public static OtherUserHomePageActivity chatsBothWaysAs(String me) throws Exception {
        assertTrue(waitFor(() -> IMHelper.getInstance(RuntimeEnvironment.getApplication()).isLoginTImSucessed()
                && me.equals(RongIMClient.getInstance().getCurrentUserId())));
        String friend = server.createUser("138" + (System.nanoTime() / 1000) % 100000000L, "123456", "私信对象");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserHomePageActivity.class);
        intent.putExtra(OtherUserHomePageActivity.USER_ID, friend);
        final OtherUserHomePageActivity home = launch(intent);
        final TextView id = home.findViewById(R.id.reds_head_id);
        assertTrue(waitFor(() -> id.getText().length() > 0));
        home.findViewById(R.id.send_msg).performClick();
        Activity chat = launch(nextStarted());
        find(chat.getWindow().getDecorView(), EditText.class).setText("你好，私信对象");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(waitFor(() -> im(friend, "poll", "after", "0").contains("你好，私信对象")));
        assertTrue(im(friend, "poll", "after", "0").contains("\"senderId\":\"" + me + "\""));
        im(friend, "send", "type", "PRIVATE", "targetId", me, "objectName", "RC:TxtMsg", "content", "收到，谢谢");
        ListView rows = find(chat.getWindow().getDecorView(), ListView.class);
        assertTrue(runUntil(() -> rows.getAdapter().getCount() == 2
                && "私信对象：收到，谢谢".equals(String.valueOf(rows.getAdapter().getItem(1)))));
        return home;
    }

    /** Another user's IM client: an operation of the IM stand-in with that user's token; the JSON answer. */
    private static String im(String uid, String op, String... kv) {
        JsonObject in = new JsonObject();
        in.addProperty("token", server.imToken(uid));
        for (int i = 0; i + 1 < kv.length; i += 2) in.addProperty(kv[i], kv[i + 1]);
        return new Gson().toJson(server.im.handle(op, in));
    }
}
