/*
 * Tests the lists in a live room's host card on a tall screen. It opens the host's fans and
 * following lists inside the card, follows and unfollows from a row, and opens a fan's own card
 * from a row. It also checks that the card and its lists survive activity re-creation. Each test
 * sets up users and follow links on the test server, starts the host's live, enters it from the
 * host's page, and taps the host's avatar to open the card. The room controller and live id kept
 * in fields let the After method tear both down after every test.
 */
package com.evvidor.hitlive.ui.live.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.live.LiveWatchActivity;
import com.evvidor.hitlive.ui.live.WatchCardTest;
import com.evvidor.hitlive.ui.live.dialog.DialogPersonInfoWrap;
import com.evvidor.hitlive.ui.userHome.OtherUserHomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so the host page's videos under its big header are laid out. */
@Config(qualifiers = "w360dp-h1600dp")
public class FrLiveTest extends AppTest {
    /**
     * Controller of the room entered last. recreate() and the teardown go through it, so a test
     * must enter through enterRoom for either to reach its room.
     */
    private ActivityController<LiveWatchActivity> room;
    /**
     * Id of the live started for the test, which is ended on the server afterwards; it is null
     * when no live was started.
     */
    private String live;

    /** Ends the room as the system does after finish() (no listener left behind), and the live on the server. */
    @After
    public void closeRoom() throws Exception {
        // The null checks keep the teardown working for a test that stopped before entering a room
        // or starting a live.
        if (room != null) room.pause().stop().destroy();
        if (live != null) server.endLive(live);
    }

    /** The host card's fans count lists the host's fans (F00.26) in the card; follow at once; a row opens that fan's card. */
    @Test
    public void fansListInRoomCardFollowsAndOpensFanCard() throws Exception {
        String me = loginPhoneUser("13811750001");
        String host = server.createUser("13811750002", "123456", "房间主播");
        String fan = server.createUser("13811750003", "123456", "房间粉丝");
        // The fan follows the host (type 1) before the room opens, so the host's fans list holds
        // that user.
        server.post(server.login(fan), "F00.13", "fuid", host, "type", "1");

        // This local is the activity, while the field of the same name keeps its controller for
        // the teardown.
        LiveWatchActivity room = enterRoom(host);
        final View card = hostCard(room).getView();
        card.findViewById(R.id.user_fans_touch).performClick();
        assertTrue(waitFor(() -> row(card, "房间粉丝") != null));
        final TextView follow = row(card, "房间粉丝").findViewById(R.id.add_fouces);
        // The viewer does not follow the fan yet, so the row offers 关注, and one tap follows with
        // no dialog.
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        assertTrue(waitFor(() -> "已关注".equals(follow.getText().toString())));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.post(server.login(me), "F00.25", "fuid", me).contains("房间粉丝"));

        row(card, "房间粉丝").performClick();
        // Tapping a row adds a second fragment after the host's card, the fan's card. Its view is
        // created later, so the test waits for it below.
        assertTrue(waitFor(() -> room.getSupportFragmentManager().getFragments().size() == 2));
        Fragment fanCard = room.getSupportFragmentManager().getFragments().get(1);
        assertTrue(waitFor(() -> fanCard.getView() != null));
        assertEquals("房间粉丝", ((TextView) fanCard.getView().findViewById(R.id.user_nickname)).getText().toString());
    }

    /** The host card's follow count lists whom the host follows (F00.25); unfollow asks first. */
    @Test
    public void followingListInRoomCardUnfollowsAfterConfirm() throws Exception {
        String me = loginPhoneUser("13811760001");
        String host = server.createUser("13811760002", "123456", "关注列表主播");
        String star = server.createUser("13811760003", "123456", "共同关注");
        // The host and the viewer both follow the same user, so the host's following list shows
        // that row as already followed by the viewer.
        server.post(server.login(host), "F00.13", "fuid", star, "type", "1");
        server.post(server.login(me), "F00.13", "fuid", star, "type", "1");

        LiveWatchActivity room = enterRoom(host);
        final View card = hostCard(room).getView();
        card.findViewById(R.id.user_focus_touch).performClick();
        assertTrue(waitFor(() -> row(card, "共同关注") != null));
        final TextView follow = row(card, "共同关注").findViewById(R.id.add_fouces);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        // Unlike following, unfollowing asks first, and only the dialog's positive button sends
        // it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "关注".equals(follow.getText().toString())));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        // The viewer's own F00.25 list no longer names that user.
        assertFalse(server.post(server.login(me), "F00.25", "fuid", me).contains("共同关注"));
    }

    /** The card and its lists come back when the system re-creates the room (rotation): still the host's following and fans; a fan row still opens that fan's card. */
    @Test
    public void roomCardListsSurviveRecreation() throws Exception {
        loginPhoneUser("13811770001");
        String host = server.createUser("13811770002", "123456", "旋转主播");
        String fan = server.createUser("13811770003", "123456", "旋转粉丝");
        String star = server.createUser("13811770004", "123456", "旋转关注");
        server.post(server.login(fan), "F00.13", "fuid", host, "type", "1");
        // Sets up one fan of the host and one user the host follows, one for each list checked
        // after re-creation.
        server.post(server.login(host), "F00.13", "fuid", star, "type", "1");

        hostCard(enterRoom(host)).getView().findViewById(R.id.user_focus_touch).performClick();
        // The clock runs 300 ms so the following list starts loading before the room is
        // re-created.
        idleFor(300);
        room.recreate();
        // The old card view belonged to the old activity, so the card is looked up again on the
        // new one.
        final View following = WatchCardTest.card(room.get());
        assertTrue(waitFor(() -> row(following, "旋转关注") != null));

        following.findViewById(R.id.user_fans_touch).performClick();
        idleFor(300);
        // The room is re-created a second time, now with the fans list open. The restored card
        // must show that list, and a row must still open a second card.
        room.recreate();
        final View fans = WatchCardTest.card(room.get());
        assertTrue(waitFor(() -> row(fans, "旋转粉丝") != null));
        row(fans, "旋转粉丝").performClick();
        assertTrue(waitFor(() -> room.get().getSupportFragmentManager().getFragments().size() == 2));
    }

    /** Starts a live for the host and enters it from a video of the host's page, as a viewer does. */
    private LiveWatchActivity enterRoom(String host) throws Exception {
        live = server.startLive(host, "直播中");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserHomePageActivity.class);
        // Opens the host's page with the host's id, as a viewer would.
        intent.putExtra(OtherUserHomePageActivity.USER_ID, host);
        final OtherUserHomePageActivity home = launch(intent);
        final View[] cell = new View[1];
        // The first view with the videos_type id, found depth-first in the page's window, sits in
        // the live's cell, so the tap goes to its parent.
        assertTrue(waitFor(() -> (cell[0] = find(home.getWindow().getDecorView(), R.id.videos_type)) != null));
        ((View) cell[0].getParent()).performClick();
        Intent watch = waitForStart();
        assertEquals(LiveWatchActivity.class.getName(), watch.getComponent().getClassName());
        // The room is built from the intent the page started and kept in the field for recreate()
        // and the teardown.
        room = Robolectric.buildActivity(LiveWatchActivity.class, watch).setup();
        return room.get();
    }

    /** Taps the host's avatar on the room's top bar and waits for the card (F00.11). */
    private static DialogPersonInfoWrap hostCard(final LiveWatchActivity room) {
        idleFor(600);
        room.findViewById(R.id.live_top_user_photo).performClick();
        final DialogPersonInfoWrap[] card = new DialogPersonInfoWrap[1];
        // Both the fragment under its tag and its view must exist, because callers read views from
        // the card at once.
        assertTrue(waitFor(() -> (card[0] = (DialogPersonInfoWrap) room.getSupportFragmentManager()
                .findFragmentByTag(DialogPersonInfoWrap.TAG)) != null && card[0].getView() != null));
        return card[0];
    }

    /**
     * Depth-first pre-order search from v, v itself included; it returns the first view with the
     * id, or null.
     */
    private static View find(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (item_person) that shows this nickname, or null. */
    private static View row(View v, String nickname) {
        if (v.getId() == R.id.user_nickname && nickname.equals(((TextView) v).getText().toString())) {
            // The row is taken as three parents above the nickname view, which relies on the
            // item_person layout's nesting. The first match in depth-first order wins.
            return (View) v.getParent().getParent().getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), nickname);
                if (found != null) return found;
            }
        }
        return null;
    }
}
