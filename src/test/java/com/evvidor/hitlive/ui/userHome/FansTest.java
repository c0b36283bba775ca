/*
 * Has a new user follow the logged-in user on the server, then opens the fans list from the
 * profile tab. Tapping that fan's button follows back with no dialog, and the test checks the
 * mutual label, the toast and the server's following list. Row lookup and opening reuse
 * FollowTest's helpers.
 */
package com.evvidor.hitlive.ui.userHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FansTest extends AppTest {

    /** My fans from the profile tab; following a fan back at once (no confirmation) makes it mutual. */
    @Test
    public void fansListFollowsBackWithoutConfirmation() throws Exception {
        String me = loginPhoneUser("13811370001");
        String fan = server.createUser("13811370002", "123456", "新粉丝");
        // The fan follows through the same F00.13 call FollowTest uses, so the fan appears in the
        // list.
        server.post(server.login(fan), "F00.13", "fuid", me, "type", "1");

        // "F00.26" only labels a failure if no intent was started.
        UserFansActivity list = FollowTest.openFromProfile(R.id.reds_head_fans_touch, "F00.26");
        assertEquals("我的粉丝", ((TextView) list.findViewById(R.id.title)).getText().toString());
        final View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> FollowTest.row(root, "新粉丝") != null));
        assertEquals("+关注", FollowTest.button(root, "新粉丝").getText().toString());

        FollowTest.button(root, "新粉丝").performClick();
        // No dialog comes first; the label changes straight to the mutual text.
        assertTrue(waitFor(() -> "互相关注".equals(FollowTest.button(root, "新粉丝").getText().toString())));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Confirms on the server that the follow-back took effect.
        assertTrue(server.post(server.login(me), "F00.25", "fuid", me).contains("新粉丝"));
    }
}
