/*
 * Checks that a session lost on the server turns into one re-login dialog on the home screen. A
 * new device logs in through the login screen, then the same number logs in again straight on the
 * server (F00.06), which leaves the app's saved token stale, and a fresh MainActivity's requests
 * must then raise exactly one dialog. A second pass plants a token the server never issued to
 * reach the other message.
 */
package com.evvidor.hitlive.ui.userguide;

import static com.evvidor.hitlive.ui.userguide.LoginTest.fill;
import static com.evvidor.hitlive.ui.userguide.LoginTest.loginScreen;
import static com.evvidor.hitlive.ui.userguide.StartTest.className;
import static com.evvidor.hitlive.ui.userguide.StartTest.newDevice;
import static com.evvidor.hitlive.ui.userguide.StartTest.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ReloginTest extends AppTest {

    /** The re-login dialogs showing now (the one-button dialog of InterfaceResultParserBase). */
    static List<Dialog> reloginDialogs() {
        List<Dialog> found = new ArrayList<Dialog>();
        // getShownDialogs also lists dialogs that were already dismissed, hence the isShowing
        // check; both ids must be present so that only the one-button dialog counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.single_button) != null && d.findViewById(R.id.toast) != null) {
                found.add(d);
            }
        }
        return found;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * A login on another device ends this session (-18): the home screen's requests bring one
     * non-cancelable dialog; its button clears the login and opens the login screen. A token the
     * server does not know (-199) does the same.
     */
    @Test
    public void expiredSessionForcesRelogin() throws Exception {
        UserInfoPreUtil prefs = newDevice();
        String mobile = newMobile();
        server.createUser(mobile, "123456", "手机" + mobile.substring(7));
        UserLoginActivity login = loginScreen(0);
        fill(login, mobile, "123456");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(MainActivity.class.getName(), className(waitForStart()));
        // This login goes to the server directly, not through the app, so only the server knows
        // the app's token is no longer current.
        server.post(null, "F00.06", "mobile", mobile, "passwd", "123456");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> reloginDialogs().size() == 1));
        // Waiting a second more and counting again checks that later failing requests do not stack
        // further dialogs.
        idleFor(1000);
        assertEquals(1, reloginDialogs().size());
        Dialog dialog = reloginDialogs().get(0);
        assertEquals("您的帐号已在其他设备登录，请重新登录", text(dialog, R.id.toast));
        assertEquals("确定", text(dialog, R.id.single_button));
        // Back must leave it open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Empties the queue of started intents so the check below sees only what the button
        // starts.
        while (nextStarted() != null) {
        }
        dialog.findViewById(R.id.single_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(UserLoginActivity.class.getName(), className(nextStarted()));
        assertTrue(main.isFinishing());
        assertEquals("", prefs.getSpUserToken());
        assertEquals("", prefs.getSpUserDeviceMobile());

        prefs.setSpUserToken("tk-unknown");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> reloginDialogs().size() == 1));
        assertEquals("您还未登录或登录信息已失效，请重新登录", text(reloginDialogs().get(0), R.id.toast));
    }
}
