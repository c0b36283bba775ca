/*
 * Tests the blacklist screen opened from Settings. open launches ConfigActivity, taps its
 * blacklist row and launches the activity that starts. row finds a list row by searching the view
 * tree for a user_name text with the given nickname. The first test blocks two users through
 * F00.94 with black "1", unblocks one through the confirm dialog, then checks F00.95. The second
 * checks the toast for an empty list.
 */
package com.evvidor.hitlive.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BlackListTest extends AppTest {

    /** Settings -> blacklist (F00.95); a row asks, then unblocks (F00.94 black "0") and leaves the list. */
    @Test
    public void unblockFromSettingsRemovesTheRow() throws Exception {
        String me = loginPhoneUser("13811400001");
        String bad = server.createUser("13811400002", "123456", "黑名单甲");
        String kept = server.createUser("13811400003", "123456", "黑名单乙");
        String tok = server.login(me);
        // Both users are blocked with my token before the screen opens, so its first F00.95 fetch
        // lists them.
        server.post(tok, "F00.94", "fuid", bad, "black", "1");
        server.post(tok, "F00.94", "fuid", kept, "black", "1");

        final BlackListActivity list = open();
        final View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> row(root, "黑名单甲") != null && row(root, "黑名单乙") != null));
        assertEquals("移除", ((TextView) row(root, "黑名单甲").findViewById(R.id.add_fouces)).getText().toString());
        row(root, "黑名单甲").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row disappears only after the server call. F00.95 then confirms that only 黑名单甲 was
        // removed and 黑名单乙 stays.
        assertTrue(waitFor(() -> row(root, "黑名单甲") == null));
        String blacks = server.post(tok, "F00.95", "fuid", me);
        assertFalse(blacks.contains("黑名单甲"));
        assertTrue(blacks.contains("黑名单乙"));
    }

    /** An empty blacklist says so in a toast. */
    @Test
    public void emptyBlacklistToasts() throws Exception {
        loginPhoneUser("13811400011");
        open();
        assertTrue(waitFor(() -> "暂时还没有黑名单~".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Opens Settings and taps its blacklist entry. */
    private static BlackListActivity open() throws Exception {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        config.findViewById(R.id.config_black_list).performClick();
        Intent intent = nextStarted();
        assertEquals(BlackListActivity.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    private static View row(View v, String nickname) {
        // A match needs both the id and the text. The returned view is three levels above the
        // name, the row that takes the click.
        if (v.getId() == R.id.user_name && nickname.equals(((TextView) v).getText().toString())) {
            return (View) v.getParent().getParent().getParent();
        }
        // Depth-first search in which the first match wins. It returns null when no row carries
        // the nickname, which the removal wait relies on.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), nickname);
                if (r != null) return r;
            }
        }
        return null;
    }
}
