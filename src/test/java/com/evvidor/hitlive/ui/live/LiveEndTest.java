/*
 * Robolectric test of a host's whole broadcast against the test server: the host goes live, mutes
 * a joined viewer from the profile card, collects gifts and a follow, ends the broadcast and
 * deletes it from the summary screen. goLive drives the home screen's centre button into
 * LivePublishActivity and fires the fake surface callbacks before pressing start. nextDialog lets
 * each step pick up the dialog its own click opened. The show id comes from the static
 * LiveBaseActivity.mVideoVo, and the finally block closes the live even when an assertion fails
 * midway.
 */
package com.evvidor.hitlive.ui.live;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.ui.live.dialog.DialogPersonInfoWrap;
import com.evvidor.hitlive.ui.main.MainActivity;
import com.evvidor.hitlive.ui.userHome.MengRankActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

public class LiveEndTest extends WatchRoom {

    /**
     * The dialog that was latest before the click is the baseline, so the result must be a
     * different dialog that is showing. Passing the previous sheet walks a chain of dialogs. With
     * a null baseline and no dialog yet, the first comparison is false and isShowing is never
     * reached.
     */
    static AlertDialog nextDialog(AlertDialog before) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The saved user goes live from the home screen's centre button (no share target). */
    static LivePublishActivity goLive(String title) throws Exception {
        // With the photo flag set, the centre button leads to LivePublishActivity; without it,
        // UploadPublishImageTest shows it opening UploadPublishImageActivity.
        UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).setSpUserHasPhoto("1");
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_classify_pulish).performClick();
        final LivePublishActivity pub = Robolectric.buildActivity(LivePublishActivity.class, waitForStart()).setup().get();
        ShadowSurfaceView surface = Shadow.extract(pub.findViewById(R.id.playview));
        // The callbacks are copied into a new list before being called, so a callback that
        // registers or removes callbacks during surfaceCreated cannot disturb the iteration.
        for (SurfaceHolder.Callback cb : new java.util.ArrayList<SurfaceHolder.Callback>(surface.getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(surface.getFakeSurfaceHolder());
        }
        ((EditText) pub.findViewById(R.id.start_publish_title)).setText(title);
        pub.findViewById(R.id.radio_button_share_wxcircle).performClick();
        // The start button only responds a second after the surface appeared (see
        // PublishTest.pressStart); 1100 ms clears that.
        idleFor(1100);
        pub.findViewById(R.id.start_publish_state).performClick();
        // The start layout no longer being found is taken as the sign that the broadcast view is
        // up.
        waitFor(() -> pub.findViewById(R.id.live_layout_start) == null);
        return pub;
    }

    /**
     * Host: the host mutes a viewer from the card ("管理" -> DialogManage -> F00.32 type 0); the host's
     * ranking rows do not open; ending the live shows the host's summary with the beans and new fans of this live
     * (F00.16), whose delete (F00.51) removes the show.
     */
    @Test
    public void hostMutesViewerThenDeletesTheLive() throws Exception {
        // The host logs in and connects to IM before going live; the viewer exists only on the
        // server and acts through raw posts with its own token.
        String me = loginPhoneUser("13900003201");
        connectIm(me);
        String viewer = server.createUser("13900003202", "123456", "观众");
        final LivePublishActivity pub = goLive("主播间");
        // mVideoVo is static, so reading it right after goLive gives this broadcast's id.
        final String show = LiveBaseActivity.mVideoVo.getId();
        // Everything from going live to ending it sits in try, so closeLive runs even if an
        // assertion fails and no broadcast is left running.
        try {
            final String vt = server.login(viewer);
            // The viewer's F00.14 join is what puts one row into the host's audience strip.
            server.post(vt, "F00.14", "id", show, "join", "1", "fuid", me);
            final RecyclerView strip = (RecyclerView) pub.findViewById(R.id.person_list);
            assertTrue(waitFor(() -> strip.getChildCount() == 1));
            strip.getChildAt(0).findViewById(R.id.user_photo).performClick();
            waitFor(() -> pub.getSupportFragmentManager().findFragmentByTag(DialogPersonInfoWrap.TAG) != null);
            TextView manage = (TextView) pub.getSupportFragmentManager().findFragmentByTag(DialogPersonInfoWrap.TAG).getView().findViewById(R.id.user_manage);
            assertEquals("管理", manage.getText().toString());
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            manage.performClick();
            AlertDialog sheet = nextDialog(before);
            sheet.findViewById(R.id.tv_banned).performClick();
            // The second dialog confirms the mute through its negative button.
            nextDialog(sheet).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Repeating the viewer's F00.14 join serves as the probe, because its reply carries
            // the viewer's gag flag.
            assertTrue(waitFor(() -> server.post(vt, "F00.14", "id", show, "join", "1", "fuid", me).contains("\"gag\":\"1\"")));
            assertTrue(waitFor(() -> pub.getSupportFragmentManager().findFragmentByTag(DialogPersonInfoWrap.TAG) == null));

            // Both givers get 100 diamonds so their F00.78 gifts go through. The fan also follows
            // the host with F00.13 inside this show, which the summary later counts as one new
            // fan.
            String fan = server.createUser("13900003203", "123456", "新粉丝");
            server.setDiamonds(viewer, 100);
            server.setDiamonds(fan, 100);
            server.post(vt, "F00.78", "gift", "3", "nums", "3", "friend", me, "paramid", show);
            server.post(server.login(fan), "F00.78", "gift", "2", "nums", "2", "friend", me, "paramid", show);
            server.post(server.login(fan), "F00.13", "fuid", me, "type", "1", "showid", show);
            pub.findViewById(R.id.live_top_m_touch).performClick();
            Intent rank = waitForStart();
            // The default is true, so an absent extra fails the assertion just as a true one
            // would.
            assertFalse(rank.getBooleanExtra(MengRankActivity.IS_ALLOW_CLICK, true));

            before = ShadowAlertDialog.getLatestAlertDialog();
            pub.findViewById(R.id.live_botton_close).performClick();
            // The negative button is the one that ends the broadcast.
            nextDialog(before).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        } finally {
            pub.closeLive();
        }
        // The summary intent is taken after finally, once closeLive has run. live_state is 0 on
        // this host path, as in PublishTest, while the replay path in RecordWatchTest expects 2.
        Intent end = waitForStart();
        assertEquals(0, end.getIntExtra("live_state", -1));
        LiveEndActivity summary = Robolectric.buildActivity(LiveEndActivity.class, end).setup().get();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.live_end_push).getVisibility());
        // The viewer joined several times through the F00.14 probes, yet the count must stay 1.
        assertEquals("1", ((TextView) summary.findViewById(R.id.live_person_numbers)).getText().toString());
        assertEquals("34", ((TextView) summary.findViewById(R.id.user_addm_numbers)).getText().toString());
        assertEquals("1", ((TextView) summary.findViewById(R.id.user_addfans_numbers)).getText().toString());
        summary.findViewById(R.id.live_delete).performClick();
        assertTrue(waitFor(summary::isFinishing));
        assertEquals(summary.getString(R.string.live_delete_sucessed), ShadowToast.getTextOfLatestToast());
        // The deletion is checked on the server as well, not only through the toast.
        assertTrue(server.post(server.login(me), "F00.14", "id", show, "join", "1", "fuid", me).contains("\"result\":\"-36\""));

        // A second summary built from the same intent tries to delete the already deleted show: a
        // different toast appears and the screen stays open.
        LiveEndActivity again = Robolectric.buildActivity(LiveEndActivity.class, end).setup().get();
        again.findViewById(R.id.live_delete).performClick();
        assertTrue(waitFor(() -> "视频已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
    }
}
