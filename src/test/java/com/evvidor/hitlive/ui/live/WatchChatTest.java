/*
 * Checks the live room's chat from the viewer's side. Other clients' messages arrive through the
 * IM service and show in the chat list, and the viewer's comments, @mentions and likes go out
 * through the same service. Comment input obeys the empty-text and mute rules. Two helpers read
 * state back: listHas scans the chat list's adapter, and received polls what another client has
 * got. Each test opens the room through the shared helpers, taps views, and then waits on these
 * reads.
 */
package com.evvidor.hitlive.ui.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.ui.live.dialog.DialogPersonInfoWrap;
import com.evvidor.hitlive.vo.msg_vo.MsgVo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WatchChatTest extends WatchRoom {

    /**
     * Compares the text with each adapter item's content in order, and the first match ends the
     * scan. Every item is cast to MsgVo, so the chat adapter must hold only MsgVo items.
     */
    static boolean listHas(ListView chat, String text) {
        for (int i = 0; i < chat.getAdapter().getCount(); i++)
            if (text.equals(((MsgVo) chat.getAdapter().getItem(i)).getContent())) return true;
        return false;
    }

    /** The chatroom messages another client has received so far, as MsgVo. */
    static MsgVo received(String uid, String type) {
        // Polls from the first message, so each call sees everything this client has received so
        // far.
        JsonArray all = im(uid, "poll", "after", "0").getAsJsonArray("messages");
        // Walks from the last message back, so the newest message of the given type wins; it
        // returns null when none matches.
        for (int i = all.size() - 1; i >= 0; i--) {
            // The extra string carries the MsgVo JSON that the sender put there, as the test does
            // with said below.
            MsgVo vo = InterfaceResultParser.getMsgVoFromJson(all.get(i).getAsJsonObject().get("extra").getAsString());
            if (type.equals(vo.getType())) return vo;
        }
        return null;
    }

    /** Others' chat shows in the list; my comment, @mention and likes (tap on the screen) reach the others through the IM service; the like layer loads its frames without a crash report. */
    @Test
    public void chatMentionAndLikesTravelThroughTheRoom() throws Exception {
        String me = loginPhoneUser("13900002501");
        connectIm(me);
        String host = server.createUser("13900002502", "123456", "主播");
        String other = server.createUser("13900002503", "123456", "观众乙");
        String show = server.startLive(host, "聊天");
        final LiveWatchActivity a = enter(show);
        im(other, "join", "roomId", show);
        JsonObject said = new JsonObject();
        // Type 3 is the type given here to a chat text; received(other, "3") below reads the
        // viewer's own comment by the same type.
        said.addProperty("type", "3");
        said.addProperty("userid", other);
        said.addProperty("nickname", "观众乙");
        im(other, "send", "type", "CHATROOM", "targetId", show, "objectName", "RC:TxtMsg", "content", "主播好", "extra", said.toString());
        final ListView chat = (ListView) a.findViewById(R.id.live_botton_chat_list);
        assertTrue(waitFor(() -> listHas(chat, "主播好")));

        a.findViewById(R.id.live_botton_comment).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_input_bar).getVisibility());
        ((EditText) a.findViewById(R.id.msg_content_edit)).setText("大家好");
        a.findViewById(R.id.msg_send_btn).performClick();
        // Waits on both sides: the other client must have the comment, and the viewer's own list
        // must show it.
        assertTrue(waitFor(() -> received(other, "3") != null && listHas(chat, "大家好")));
        MsgVo got = received(other, "3");
        assertEquals("大家好", got.getContent());
        assertEquals(me, got.getUserid());

        a.findViewById(R.id.live_top_user_photo).performClick();
        assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(DialogPersonInfoWrap.TAG) != null));
        DialogPersonInfoWrap card = (DialogPersonInfoWrap) a.getSupportFragmentManager().findFragmentByTag(DialogPersonInfoWrap.TAG);
        // The card's @ button fills the input with @ and the host's nickname and opens the input
        // bar.
        card.getView().findViewById(R.id.say_to_user).performClick();
        idleFor(200);
        assertEquals("@主播", ((EditText) a.findViewById(R.id.msg_content_edit)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_input_bar).getVisibility());
        // A tap on the content area closes the input bar before the likes are tapped.
        a.findViewById(R.id.contentView).performClick();

        // the system creates the like layer's surface (Robolectric's SurfaceView has none of its own)
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) a.animationView).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, 0, 320, 470);
        }
        // Three taps send likes. After the 3000 ms of clock below, the other client's newest type
        // 6 message carries a count of "3".
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.contentView).performClick();
        }
        idleFor(3000);
        assertTrue(waitFor(() -> received(other, "6") != null));
        assertEquals("3", received(other, "6").getPraisenums());
        // None of the crash reports the server got may name the like layer's view class.
        assertFalse(server.crashes().toString().contains("AnimationSurfaceView"));
        // Ends the surface the test created, as the system would when the room goes away.
        for (android.view.SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceDestroyed(holder);
    }

    /** A tap on the screen after a sideways swipe still counts as a tap: it closes the open comment bar. */
    @Test
    public void tapAfterSidewaysSwipeClosesTheCommentBar() throws Exception {
        loginPhoneUser("13900002521");
        String host = server.createUser("13900002522", "123456", "主播");
        final LiveWatchActivity a = enter(server.startLive(host, "侧滑"));
        View drag = a.findViewById(R.id.drag_vertical);
        long t = android.os.SystemClock.uptimeMillis();
        int y = drag.getHeight() / 2;
        // A sideways swipe at mid height: eight moves of 30 px, 20 ms apart, take x from 20 to 260
        // while y stays put.
        drag.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 8; i++) {
            drag.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, 20 + i * 30, y, 0));
        }
        drag.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 260, y, 0));
        idleFor(600);
        a.findViewById(R.id.live_botton_comment).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_input_bar).getVisibility());

        // A new gesture 1000 ms later with its own down time: down and up at the same point 50 ms
        // apart, with no move between them.
        drag.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 1000, t + 1000, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
        drag.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 1000, t + 1050, android.view.MotionEvent.ACTION_UP, 100, y, 0));
        idleFor(100);
        assertEquals(View.GONE, a.findViewById(R.id.chat_input_bar).getVisibility());
    }

    /** Checks: an empty comment; a viewer the host muted (IM type 5) gets the ban dialog. */
    @Test
    public void commentChecks() throws Exception {
        String me = loginPhoneUser("13900002511");
        connectIm(me);
        String host = server.createUser("13900002512", "123456", "主播");
        String show = server.startLive(host, "禁言");
        final LiveWatchActivity a = enter(show);
        a.findViewById(R.id.live_botton_comment).performClick();
        // Sending with nothing typed only toasts; the content tap after it closes the bar again.
        a.findViewById(R.id.msg_send_btn).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.contentView).performClick();

        // A type 0 F00.32 by the host against the viewer mutes the viewer, and the room's show
        // data then reads gag "1".
        server.post(server.login(host), "F00.32", "fuid", me, "showid", me, "type", "0", "id", show);
        assertTrue(waitFor(() -> "1".equals(a.mVideoVo.getGag())));
        idleFor(600);
        // With gag set, the comment button leaves the input bar hidden and shows a dialog instead.
        a.findViewById(R.id.live_botton_comment).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.chat_input_bar).getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
