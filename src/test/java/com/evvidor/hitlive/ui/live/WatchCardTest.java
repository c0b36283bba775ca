/*
 * Drives the viewer's profile card in a live room against the test server. A shared card helper
 * waits for the card fragment by its tag and returns its view. One test follows and reports the
 * host and checks the server's state afterwards. The other opens the viewer's own card and checks
 * the toasts that refuse acting on oneself.
 */
package com.evvidor.hitlive.ui.live;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.live.dialog.DialogPersonInfoWrap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WatchCardTest extends WatchRoom {

    /**
     * Blocks until the card fragment is attached under its tag, then returns its root view.
     * FrLiveTest also calls this after re-creating a room, and it works there because it looks the
     * fragment up on the activity it is given.
     */
    public static View card(BaseWatchAvtivity a) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(DialogPersonInfoWrap.TAG) != null);
        return a.getSupportFragmentManager().findFragmentByTag(DialogPersonInfoWrap.TAG).getView();
    }

    /** The host's card (F00.11 with the show id); follow from it (F00.13 with showid, the room's follow button goes); report (F00.32 type 1): the third report stops the host's live. */
    @Test
    public void hostCardFollowAndReport() throws Exception {
        loginPhoneUser("13900002801");
        String host = server.createUser("13900002802", "123456", "主播");
        String show = server.startLive(host, "名片");
        // Two other users each file a type 1 report against this show first, so the viewer's
        // report from the card below is the third.
        for (String m : new String[] {"13900002803", "13900002804"}) {
            String u = server.createUser(m, "123456", "举报人");
            server.post(server.login(u), "F00.32", "fuid", host, "showid", host, "type", "1", "id", show);
        }
        final LiveWatchActivity a = enter(show);
        // The top-bar follow button shows at first because the viewer does not follow the host
        // yet.
        assertEquals(View.VISIBLE, a.findViewById(R.id.live_top_focus).getVisibility());
        a.findViewById(R.id.live_top_user_photo).performClick();
        View card = card(a);
        assertEquals("主播", ((TextView) card.findViewById(R.id.user_nickname)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.live_userid)).getText().toString().endsWith(host));

        card.findViewById(R.id.add_fouces).performClick();
        // Following from the card must also hide the room's own follow button, and the host's
        // F00.12 reply then counts one added fan.
        assertTrue(waitFor(() -> a.findViewById(R.id.live_top_focus).getVisibility() == View.GONE));
        assertTrue(server.post(server.login(host), "F00.12", "fuid", host).contains("\"addfansnums\":1"));

        TextView manage = (TextView) card.findViewById(R.id.user_manage);
        assertEquals("举报", manage.getText().toString());
        manage.performClick();
        // The report goes out through the dialog's negative button. After it, the card closes and
        // the host's F00.17 call, which resumes a paused live in the stream test, is refused with
        // result -19.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(DialogPersonInfoWrap.TAG) == null));
        assertTrue(server.post(server.login(host), "F00.17", "id", show).contains("\"result\":\"-19\""));
    }

    /** Checks: my own card (from the viewer strip) refuses following and @ myself and offers no report; a second tap while a card loads waits. */
    @Test
    public void ownCardAndLoadingGuard() throws Exception {
        String me = loginPhoneUser("13900002811");
        String host = server.createUser("13900002812", "123456", "主播");
        String show = server.startLive(host, "自己");
        final LiveWatchActivity a = enter(show);
        a.findViewById(R.id.live_top_user_photo).performClick();
        // The second tap comes before the first card has loaded, so it only gets the wait toast
        // and no second card.
        a.findViewById(R.id.live_top_user_photo).performClick();
        assertEquals("请稍候，正在加载用户数据", ShadowToast.getTextOfLatestToast());
        card(a);
        ((DialogPersonInfoWrap) a.getSupportFragmentManager().findFragmentByTag(DialogPersonInfoWrap.TAG)).dismiss();
        // Lets the dismissed host card go away before the strip is tapped.
        idleFor(100);

        final android.support.v7.widget.RecyclerView strip = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.person_list);
        // The strip holds just one avatar, the viewer's own, because nobody else entered the room.
        assertTrue(waitFor(() -> strip.getChildCount() == 1));
        strip.getChildAt(0).findViewById(R.id.user_photo).performClick();
        View card = card(a);
        assertTrue(((TextView) card.findViewById(R.id.live_userid)).getText().toString().endsWith(me));
        assertEquals(View.GONE, card.findViewById(R.id.user_manage).getVisibility());
        card.findViewById(R.id.add_fouces).performClick();
        assertEquals("不能关注自己哦！", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.say_to_user).performClick();
        assertEquals("去@别人吧！", ShadowToast.getTextOfLatestToast());
    }
}
