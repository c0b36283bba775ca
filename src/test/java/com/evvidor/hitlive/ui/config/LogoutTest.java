/*
 * Checks the logout entry of the settings screen through its confirmation dialog. The positive
 * button leaves the user signed in, with nothing started and the screen still open. The negative
 * button starts the login screen, finishes the settings screen and empties the stored token and
 * user id.
 */
package com.evvidor.hitlive.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.ui.userguide.UserLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LogoutTest extends ConfigScreens {

    /** "cancel" keeps the session; "ok" clears it and opens the login screen. */
    @Test
    public void logoutAfterConfirm() throws Exception {
        loginPhoneUser("13820000002");
        ConfigActivity config = openConfig();
        config.findViewById(R.id.tv_quit_login).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(600);
        // nextStarted gives null because no activity was started after the positive button.
        assertNull(nextStarted());
        assertFalse(config.isFinishing());

        config.findViewById(R.id.tv_quit_login).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idleFor(0) runs the tasks already posted, so the login intent and the cleared
        // preferences are in place before they are read.
        idleFor(0);
        Intent login = nextStarted();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(config.isFinishing());
        UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("", prefs.getSpUserToken());
        assertEquals("", prefs.getSpUserId());
    }
}
