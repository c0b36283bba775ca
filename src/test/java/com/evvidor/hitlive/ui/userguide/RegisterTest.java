/*
 * Covers the registration screen opened directly with an ENTERTYPE extra: a new phone account, a
 * device guest binding a phone, and the form's checks. requestCode is the shared first step: it
 * types the number, asks for a code and reads the code the test server recorded for it, so the
 * tests enter the same code the app was sent. Success is judged by the main screen starting and by
 * the saved preferences and server records.
 */
package com.evvidor.hitlive.ui.userguide;

import static com.evvidor.hitlive.ui.userguide.StartTest.className;
import static com.evvidor.hitlive.ui.userguide.StartTest.newDevice;
import static com.evvidor.hitlive.ui.userguide.StartTest.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.rongClouds.ImTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;

public class RegisterTest extends AppTest {

    /**
     * Builds any activity class with the given ENTERTYPE and runs it to the resumed state; here 0
     * registers a new account and 1 binds the phone to the current guest.
     */
    static <T extends Activity> T open(Class<T> screen, int enterType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("ENTERTYPE", enterType);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code (F00.03/F00.07) and waits for it; returns the code the server sent. */
    static String requestCode(Activity a, String mobile) {
        type(a, R.id.login_phone_input_edit_text, mobile);
        a.findViewById(R.id.get_regist_code_btn).performClick();
        assertTrue(waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
        // After a sent code the button stays disabled; registerChecks shows it enabled again after
        // a refused number.
        assertFalse(a.findViewById(R.id.get_regist_code_btn).isEnabled());
        return server.smsCode(mobile);
    }

    /** Register with the SMS code (F00.03, F00.04 type 1): a new account, saved, and home. */
    @Test
    public void registerWithSmsCode() throws Exception {
        UserInfoPreUtil prefs = newDevice();
        String mobile = newMobile();
        UserRegistActivity regist = open(UserRegistActivity.class, 0);
        String code = requestCode(regist, mobile);
        type(regist, R.id.login_pwd_input_edit_text, "abc123");
        type(regist, R.id.regist_code_input_edit_text, code);
        ((RadioButton) regist.findViewById(R.id.btn_male)).setChecked(true);
        regist.findViewById(R.id.submit_regist_info_btn).performClick();
        assertEquals("com.evvidor.hitlive.ui.main.MainActivity", className(waitForStart()));
        assertEquals("已分配随机昵称，登录后可修改", ShadowToast.getTextOfLatestToast());
        assertEquals(server.uidByMobile(mobile), prefs.getSpUserId());
        assertEquals("1", prefs.getSpUserDeviceMobile());
        assertEquals("", prefs.getSpUserPwd());
        // btn_male was checked above, and F00.11 reports sex "1" for the new account.
        assertTrue(server.post(prefs.getSpUserToken(), "F00.11").contains("\"sex\":\"1\""));
    }

    /**
     * A device guest binds a phone (ENTERTYPE 1 -> type 4): the guest account itself gets the number.
     * The IM is then the phone user's, both ways.
     */
    @Test
    public void guestBindsPhone() throws Exception {
        UserInfoPreUtil prefs = newDevice();
        // Starting the launcher on a new device signs in a guest, stored with device-mobile "0"
        // and connected to the IM under its own id.
        Robolectric.buildActivity(UserStartAppActivity.class).setup();
        runUntilStart();
        String guest = prefs.getSpUserId();
        assertEquals("0", prefs.getSpUserDeviceMobile());
        assertTrue(waitFor(() -> guest.equals(RongIMClient.getInstance().getCurrentUserId())));

        String mobile = newMobile();
        UserRegistActivity bind = open(UserRegistActivity.class, 1);
        String code = requestCode(bind, mobile);
        type(bind, R.id.login_pwd_input_edit_text, "abc123");
        type(bind, R.id.regist_code_input_edit_text, code);
        ((RadioButton) bind.findViewById(R.id.btn_female)).setChecked(true);
        bind.findViewById(R.id.submit_regist_info_btn).performClick();
        assertEquals("com.evvidor.hitlive.ui.main.MainActivity", className(waitForStart()));
        // The number now maps to the guest's own id, so binding reused the guest account; the
        // saved id is unchanged while the flag becomes "1".
        assertEquals(guest, server.uidByMobile(mobile));
        assertEquals(guest, prefs.getSpUserId());
        assertEquals("1", prefs.getSpUserDeviceMobile());
        ImTest.chatsBothWaysAs(guest);
    }

    /** The form's checks in order, a number already taken, a wrong code, and Back keeping the number. */
    @Test
    public void registerChecks() throws Exception {
        UserInfoPreUtil prefs = newDevice();
        String taken = newMobile();
        server.createUser(taken, "123456", "手机" + taken.substring(7));
        UserRegistActivity regist = open(UserRegistActivity.class, 0);
        // With no number typed, the code request is refused with the number message.
        regist.findViewById(R.id.get_regist_code_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.login_phone_input_edit_text, taken);
        idleFor(600);
        regist.findViewById(R.id.get_regist_code_btn).performClick();
        // A taken number is refused by the server, and the code button is enabled again.
        assertTrue(waitFor(() -> "手机号已被注册".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(regist.findViewById(R.id.get_regist_code_btn).isEnabled());

        String mobile = newMobile();
        type(regist, R.id.login_phone_input_edit_text, mobile);
        // Each row gives password, code and the expected toast, and each fills in what the
        // previous row lacked, so together they show the order of checks: password present, length
        // 6 to 16 ("12345 " still gets the length message), code present, gender chosen.
        String[][] steps = {{"", "", "请输入密码"}, {"12345 ", "", "密码长度为6到16位"}, {"123456", "", "请输入正确的验证码"},
                {"123456", "000000", "选择性别"}};
        for (String[] step : steps) {
            type(regist, R.id.login_pwd_input_edit_text, step[0]);
            type(regist, R.id.regist_code_input_edit_text, step[1]);
            idleFor(600);
            regist.findViewById(R.id.submit_regist_info_btn).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        ((RadioButton) regist.findViewById(R.id.btn_female)).setChecked(true);
        idleFor(600);
        regist.findViewById(R.id.submit_regist_info_btn).performClick();
        // With every field filled, the server rejects the code 000000: no screen starts and no
        // account exists for the number.
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(nextStarted());
        assertNull(server.uidByMobile(mobile));

        regist.findViewById(R.id.btn_back).performClick();
        assertTrue(regist.isFinishing());
        // Back finishes the screen, and the typed number is kept in preferences.
        assertEquals(mobile, prefs.getRegPhoneNumber());
    }
}
