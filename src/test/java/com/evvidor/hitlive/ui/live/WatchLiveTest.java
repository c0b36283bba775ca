/*
 * Covers entering, playing, moving between and leaving live rooms as a viewer. The test server and
 * IM service supply the shows, viewers and stream state. Rooms are opened from the hot feed's
 * covers, and stream and viewer state are then changed on the server and checked in the room's
 * views, show data and player. Where the app reacts only as time passes, playUntil advances the
 * clock in 300 ms steps until the room shows the change, and playUntilStart catches the next
 * screen it starts.
 */
package com.evvidor.hitlive.ui.live;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.fragment.HotFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class WatchLiveTest extends WatchRoom {

    /** Feed cover -> F00.14 -> the room plays the server's stream; viewers show in the strip (F00.19, then IM enter notices); leaving quits. */
    @Test
    public void coverOpensRoomThatPlaysTheLiveAndListsViewers() throws Exception {
        String me = loginPhoneUser("13900002301");
        connectIm(me);
        String host = server.createUser("13900002302", "123456", "主播");
        String other = server.createUser("13900002303", "123456", "观众乙");
        String show = server.startLive(host, "直播一");

        final LiveWatchActivity a = enter(show);
        assertEquals(show, a.mVideoVo.getId());
        // The room plays the flv file that the server names after the show id.
        assertTrue(a.mVideoVo.getUrl().endsWith("/files/live-" + show + ".flv"));
        // Waits until the player wrapper exists and can pause, which ties the check to playback
        // and not just to the activity being set up.
        assertTrue(waitFor(() -> a.mMediaPlayWrap != null && a.mMediaPlayWrap.canPause()));
        final RecyclerView strip = (RecyclerView) a.findViewById(R.id.person_list);
        // The strip first holds one avatar, the viewer's own, and the host's F00.19 list names the
        // viewer.
        assertTrue(waitFor(() -> strip.getAdapter().getItemCount() == 1));
        assertTrue(server.post(server.login(host), "F00.19", "showid", show).contains("\"userid\":\"" + me + "\""));

        // Another user enters through the server, and both the strip and the top count follow with
        // 2.
        server.post(server.login(other), "F00.14", "id", show, "join", "1", "fuid", host);
        assertTrue(waitFor(() -> strip.getAdapter().getItemCount() == 2));
        assertEquals("2", ((TextView) a.findViewById(R.id.live_top_users_number)).getText().toString());

        a.findViewById(R.id.live_botton_close).performClick();
        assertTrue(a.isFinishing());
        // finish() only marks the room finishing. The viewer drops out of the host's F00.19 list
        // only after this pause, stop and destroy teardown is driven.
        closeRoom();
        assertTrue(waitFor(() -> !server.post(server.login(host), "F00.19", "showid", show).contains("\"userid\":\"" + me + "\"")));
    }

    /** A swipe up past half the screen asks F00.42 for the previous live ("pre" -1) and moves the viewer there: from the first of three (the one with a viewer), the last, the oldest. */
    @Test
    public void swipeUpMovesToThePreviousLive() throws Exception {
        String me = loginPhoneUser("13900002311");
        String h1 = server.createUser("13900002312", "123456", "主播一");
        String h2 = server.createUser("13900002313", "123456", "主播二");
        String h3 = server.createUser("13900002314", "123456", "主播三");
        String s1 = server.startLive(h1, "一");
        String s2 = server.startLive(h2, "二");
        server.startLive(h3, "三");
        final LiveWatchActivity a = enter(s1);
        View drag = a.findViewById(R.id.drag_vertical);
        long t = SystemClock.uptimeMillis();
        int h = drag.getHeight();
        // Starts 20 px above the bottom and moves up h/10 each step. With h = 1000, eight moves
        // end at y = 180, an 800 px swipe, well past half the height.
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h - 20, 0));
        for (int i = 1; i <= 8; i++) {
            drag.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, h - 20 - i * h / 10, 0));
        }
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, h - 20 - 8 * h / 10, 0));
        assertTrue(waitFor(() -> !s1.equals(a.mVideoVo.getId())));
        String next = a.mVideoVo.getId();
        // From the first show, the previous one is the second show started. The viewer is then
        // listed by that show's host and is gone from the first host's list.
        assertEquals(s2, next);
        assertTrue(server.post(server.login(h2), "F00.19", "showid", next).contains("\"userid\":\"" + me + "\""));
        assertFalse(server.post(server.login(h1), "F00.19", "showid", s1).contains("\"userid\":\"" + me + "\""));
    }

    /** Polling: when the stream ends, F00.14 join "2": paused -> the pause cover and a poll every 5 s; back live -> playing; over (-25) -> the live-end summary. */
    @Test
    public void streamEndPollsUntilTheLiveIsOver() throws Exception {
        String me = loginPhoneUser("13900002321");
        String host = server.createUser("13900002322", "123456", "主播");
        String show = server.startLive(host, "直播");
        String ht = server.login(host);
        final LiveWatchActivity a = enter(show);
        assertTrue(waitFor(() -> a.mMediaPlayWrap.canPause()));
        // F00.16 type 0 pauses the show. The room only finds out by polling, so the clock must run
        // until the pause cover shows.
        server.post(ht, "F00.16", "id", show, "type", "0");
        final View pause = a.findViewById(R.id.live_layout_pause);
        assertTrue(playUntil(() -> pause.getVisibility() == View.VISIBLE));
        // F00.17 resumes the show, and a later poll hides the cover.
        server.post(ht, "F00.17", "id", show);
        assertTrue(playUntil(() -> pause.getVisibility() == View.GONE));

        server.endLive(show);
        // Once the live ends, the room starts the summary screen with live_state 1 and finishes
        // itself.
        android.content.Intent end = playUntilStart();
        assertEquals(LiveEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(1, end.getIntExtra("live_state", -1));
        assertTrue(a.isFinishing());

        // Viewer: the summary offers to follow the host; it sends F00.13 and closes at once.
        LiveEndActivity summary = org.robolectric.Robolectric.buildActivity(LiveEndActivity.class, end).setup().get();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.live_end_watch).getVisibility());
        summary.findViewById(R.id.live_end_add_focus).performClick();
        assertTrue(summary.isFinishing());
        // After the follow, the viewer's F00.11 of the host reports contact "1".
        assertTrue(waitFor(() -> server.post(server.login(me), "F00.11", "fuid", host).contains("\"contact\":\"1\"")));
    }

    /** Entry checks: off Wi-Fi the user confirms first ("不看" stays, "任性就要看！" enters); no network; paused (F00.14 videotype 0); deleted (-36). */
    @Test
    public void entryChecksNetworkAndShowState() throws Exception {
        loginPhoneUser("13900002331");
        String host = server.createUser("13900002332", "123456", "主播");
        String host2 = server.createUser("13900002333", "123456", "主播二");
        String show = server.startLive(host, "直播"), gone = server.startLive(host2, "要删");
        HotFragment hot = hotFeed();
        // Makes a mobile LTE network the active one and reports Wi-Fi as disconnected, so a cover
        // tap asks before entering.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        tapCover(hot, show);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one that keeps the user in the feed: 1100 ms later nothing
        // has been started.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(1100);
        assertNull(nextStarted());
        tapCover(hot, show);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LiveWatchActivity.class.getName(), waitForStart().getComponent().getClassName());

        idleFor(1100);
        // With no active network at all, the tap only toasts the network failure text.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapCover(hot, show);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_failure), ShadowToast.getTextOfLatestToast());

        idleFor(1100);
        onWifi();
        // Back on Wi-Fi, the host pauses the show, so the tap gets the paused toast and no room.
        server.post(server.login(host), "F00.16", "id", show, "type", "0");
        tapCover(hot, show);
        assertTrue(waitFor(() -> "直播暂停中，下拉即可刷新直播列表".equals(ShadowToast.getTextOfLatestToast())));

        idleFor(1100);
        server.post(server.login(host2), "F00.51", "id", gone);
        tapCover(hot, gone);
        // After F00.51 on the second show, tapping its cover shows a new dialog, told apart from
        // the earlier Wi-Fi question by identity, and starts nothing.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertNull(nextStarted());
    }
}
