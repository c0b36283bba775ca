/*
 * Opens the logged-in user's following list from the profile tab after one one-way follow and one
 * mutual follow on the server. It checks each row's label, then unfollows the one-way user through
 * the confirmation dialog and verifies the result in the UI and on the server. It also checks that
 * a row opens that user's page with their id. The static helpers open a profile list, read dialog
 * text, and find rows by nickname; FansTest shares them.
 */
package com.evvidor.hitlive.ui.userHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FollowTest extends AppTest {

    /** My following list from the profile tab; unfollow after the confirmation; a row opens that user's page. */
    @Test
    public void followingListUnfollowsAfterConfirmAndOpensHomePage() throws Exception {
        String me = loginPhoneUser("13811360001");
        String one = server.createUser("13811360002", "123456", "单向关注");
        String both = server.createUser("13811360003", "123456", "互相关注者");
        String tok = server.login(me);
        server.post(tok, "F00.13", "fuid", one, "type", "1");
        server.post(tok, "F00.13", "fuid", both, "type", "1");
        // Only the second user follows back, so one row shows the mutual label and the other the
        // plain followed label.
        server.post(server.login(both), "F00.13", "fuid", me, "type", "1");

        UserFollowedActivity list = openFromProfile(R.id.reds_head_follow_touch, "F00.25");
        assertEquals("我关注的", ((TextView) list.findViewById(R.id.title)).getText().toString());
        final View root = list.getWindow().getDecorView();
        // The rows load asynchronously, so the test polls until both names appear.
        assertTrue(waitFor(() -> row(root, "单向关注") != null && row(root, "互相关注者") != null));
        assertEquals("互相关注", button(root, "互相关注者").getText().toString());
        TextView follow = button(root, "单向关注");
        assertEquals("已关注", follow.getText().toString());

        follow.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定取消对“单向关注”的关注吗？", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "+关注".equals(button(root, "单向关注").getText().toString())));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        // The server's following list must drop the unfollowed user and keep the other.
        String following = server.post(tok, "F00.25", "fuid", me);
        assertFalse(following.contains("单向关注"));
        assertTrue(following.contains("互相关注者"));

        row(root, "互相关注者").performClick();
        Intent home = nextStarted();
        assertEquals(OtherUserHomePageActivity.class.getName(), home.getComponent().getClassName());
        // The row passes the user's id in the "userid" extra.
        assertEquals(both, home.getStringExtra("userid"));
    }

    /** Opens the self tab of Main, waits for the profile, taps a count and starts the list it opens. */
    @SuppressWarnings("unchecked")
    static <T> T openFromProfile(int countId, String type) throws Exception {
        // Builds the home screen, opens the self tab and waits for the id text, which marks the
        // profile as loaded.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.icon_self).performClick();
        assertTrue(waitFor(() -> {
            TextView id = main.findViewById(R.id.reds_head_id);
            return id != null && id.getText().length() > 0;
        }));
        // Discards one pending started intent, if any, so that the next call sees the intent that
        // the count tap starts.
        nextStarted();
        main.findViewById(countId).performClick();
        Intent intent = nextStarted();
        // type serves only as the failure message.
        assertNotNull(type, intent);
        // T is inferred from the caller's assignment, so a mismatched type surfaces as a
        // ClassCastException there.
        return (T) launch(intent);
    }

    static String message(AlertDialog dialog) {
        // Joins every text under the dialog's custom view in tree order, with no separators.
        View v = dialog.findViewById(android.R.id.custom);
        return texts(v, new StringBuilder()).toString();
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The list row (item_person_list) that shows this nickname, or null. */
    static View row(View v, String nickname) {
        // Matches the user_name view with the exact nickname and takes its third ancestor as the
        // row.
        if (v.getId() == R.id.user_name && nickname.equals(((TextView) v).getText().toString())) {
            return (View) v.getParent().getParent().getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), nickname);
                if (r != null) return r;
            }
        }
        // Null lets the tests' polling wait until the row appears.
        return null;
    }

    static TextView button(View root, String nickname) {
        // Callers first wait until row is non-null for this nickname.
        return row(root, nickname).findViewById(R.id.add_fouces);
    }
}
