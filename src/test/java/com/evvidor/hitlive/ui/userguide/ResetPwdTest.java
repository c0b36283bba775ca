/*
 * Drives the password-reset screen against the test server, using open, requestCode and type from
 * RegisterTest. Each outcome is read from the latest toast and from a login tried straight on the
 * server with F00.06. The first test resets a registered number and checks that the new password
 * logs in. The second checks, in order, an unregistered number, the screen's own field checks and
 * a wrong code, and then that the old password still works.
 */
package com.evvidor.hitlive.ui.userguide;

import static com.evvidor.hitlive.ui.userguide.RegisterTest.open;
import static com.evvidor.hitlive.ui.userguide.RegisterTest.requestCode;
import static com.evvidor.hitlive.ui.userguide.RegisterTest.type;
import static com.evvidor.hitlive.ui.userguide.StartTest.newDevice;
import static com.evvidor.hitlive.ui.userguide.StartTest.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ResetPwdTest extends AppTest {

    /** The SMS code (F00.07) and a new password (F00.08); the new password logs in and is kept for the login form. */
    @Test
    public void resetPasswordBySms() throws Exception {
        UserInfoPreUtil prefs = newDevice();
        String mobile = newMobile();
        server.createUser(mobile, "123456", "手机" + mobile.substring(7));
        UserResetPwdActivity reset = open(UserResetPwdActivity.class, 0);
        // requestCode enters the number, asks for the SMS code and returns the code, which is
        // typed into the form below.
        String code = requestCode(reset, mobile);
        type(reset, R.id.login_pwd_input_edit_text, "newpass");
        type(reset, R.id.regist_code_input_edit_text, code);
        reset.findViewById(R.id.submit_regist_info_btn).performClick();
        assertTrue(waitFor(() -> "找回密码成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(reset.isFinishing());
        assertEquals(mobile, prefs.getSpUserLoginMobile());
        // The number is kept but the stored password is emptied, so the login form must be given
        // the new one.
        assertEquals("", prefs.getSpUserPwd());
        assertTrue(server.post(null, "F00.06", "mobile", mobile, "passwd", "newpass").contains("\"result\":\"1\""));
    }

    /** An unknown number gets no code; the password and code are checked; a wrong code changes nothing. */
    @Test
    public void resetChecks() throws Exception {
        newDevice();
        String mobile = newMobile();
        UserResetPwdActivity reset = open(UserResetPwdActivity.class, 0);
        type(reset, R.id.login_phone_input_edit_text, mobile);
        reset.findViewById(R.id.get_regist_code_btn).performClick();
        assertTrue(waitFor(() -> "此号码未注册任何帐号，请先注册再登录".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(reset.findViewById(R.id.get_regist_code_btn).isEnabled());

        server.createUser(mobile, "123456", "手机" + mobile.substring(7));
        // Each row holds a password, a code and the expected toast. A five-character password is
        // refused first, then a six-character one with an empty code; both toasts are checked at
        // once, without waiting for the server.
        String[][] steps = {{"12345", "", "请输入密码"}, {"654321", "", "请输入正确的验证码"}};
        for (String[] step : steps) {
            type(reset, R.id.login_pwd_input_edit_text, step[0]);
            type(reset, R.id.regist_code_input_edit_text, step[1]);
            idleFor(600);
            reset.findViewById(R.id.submit_regist_info_btn).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // The six-character password is still in the field, so this well-formed but wrong code
        // passes the screen's checks and is refused by the server instead.
        type(reset, R.id.regist_code_input_edit_text, "000000");
        idleFor(600);
        reset.findViewById(R.id.submit_regist_info_btn).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(reset.isFinishing());
        // The old password still logs in, so the refused code left the account unchanged.
        assertTrue(server.post(null, "F00.06", "mobile", mobile, "passwd", "123456").contains("\"result\":\"1\""));
    }
}
