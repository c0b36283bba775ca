/*
 * Drives the password change page from the settings list. A five-character password and a
 * mismatched repeat are refused with toasts, and then a matching pair is submitted. After success
 * the page finishes and the stored password is emptied. A new token replaces the old one and is
 * accepted by the server, and logging in with the new password through F00.06 succeeds.
 */
package com.evvidor.hitlive.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends ConfigScreens {

    /** Too short, then not repeated alike, then changed (F00.22): the new token and password are kept. */
    @Test
    public void changePassword() throws Exception {
        loginPhoneUser("13820000003");
        final UserUpdatePasswordActivity page = openRow(R.id.config_safe_and_indedication);
        UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication());
        String oldToken = prefs.getSpUserToken();

        // Five characters are refused as an invalid password.
        type(page, "12345", "12345");
        assertEquals(page.getString(R.string.activity_user_update_password_input_pwd_invalid), ShadowToast.getTextOfLatestToast());
        type(page, "abcdef", "abcdeg");
        assertEquals(page.getString(R.string.activity_user_update_password_input_pwd_inconsistent), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        type(page, "abcdef", "abcdef");
        assertTrue(waitFor(() -> page.isFinishing()));
        assertEquals(page.getString(R.string.activity_user_update_password_submit_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getSpUserPwd());
        assertNotEquals(oldToken, prefs.getSpUserToken());
        // The new token must be valid: F00.24 answers with result 1 when sent with it.
        assertTrue(server.post(prefs.getSpUserToken(), "F00.24").contains("\"result\":\"1\""));
        // A null token makes this a plain login request, showing that the server holds the new
        // password.
        assertTrue(server.post(null, "F00.06", "mobile", "13820000003", "passwd", "abcdef").contains("\"result\":\"1\""));
    }

    /**
     * Fills both fields and submits, then idles 600 ms so the toast or request started by the
     * click is processed before the caller checks.
     */
    private static void type(UserUpdatePasswordActivity page, String pwd, String again) {
        ((EditText) page.findViewById(R.id.user_new_password)).setText(pwd);
        ((EditText) page.findViewById(R.id.cofirm_user_new_password)).setText(again);
        page.findViewById(R.id.submit_regist_info_btn).performClick();
        idleFor(600);
    }
}
