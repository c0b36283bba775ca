/*
 * Drives the login screen, built directly with an ENTERTYPE extra, through phone, third-party and
 * link flows, and checks the saved preferences and the test server's records afterwards. newDevice
 * from StartTest gives each flow fresh preferences, and newMobile a number for the shared server.
 * One test then clears the login and starts the launcher to see where a known device is sent.
 */
package com.evvidor.hitlive.ui.userguide;

import static com.evvidor.hitlive.ui.userguide.StartTest.className;
import static com.evvidor.hitlive.ui.userguide.StartTest.newDevice;
import static com.evvidor.hitlive.ui.userguide.StartTest.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.base.prefUser.UserInfoSaveUtil;
import com.evvidor.hitlive.rongClouds.ImTest;
import com.evvidor.hitlive.ui.config.UserAgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;

public class LoginTest extends AppTest {

    /**
     * setup runs the activity through its lifecycle to the resumed state; the value given becomes
     * the ENTERTYPE extra, with 0 used for a plain phone login and 1 where phoneLoginChecks shows
     * the back button visible.
     */
    static UserLoginActivity loginScreen(int enterType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class);
        intent.putExtra("ENTERTYPE", enterType);
        return Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
    }

    /**
     * Only setText is called, so any filtering of what was typed, such as the emoji stripping
     * checked below, is done by the fields themselves.
     */
    static void fill(UserLoginActivity login, String mobile, String pwd) {
        ((EditText) login.findViewById(R.id.login_phone_input_edit_text)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
    }

    /**
     * A phone login saves the account and goes home, and the location fix is uploaded
     * (F00.02) and its city saved. Once the login is cleared, the launcher sends this device
     * to the phone login (F00.40 login "1") with no back button.
     */
    @Test
    public void phoneLoginThenDeviceMustLogInByPhone() throws Exception {
        UserInfoPreUtil prefs = newDevice();
        // A last known GPS fix is placed in the shadow location manager before login so the app
        // can find it; it is later saved as the "23.12,113.25" string and its city as 广州市.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.12);
        fix.setLongitude(113.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        String mobile = newMobile();
        // The nickname is "手机" followed by the number from its eighth character on.
        String uid = server.createUser(mobile, "123456", "手机" + mobile.substring(7));

        UserLoginActivity login = loginScreen(0);
        fill(login, mobile, "123456");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("com.evvidor.hitlive.ui.main.MainActivity", className(waitForStart()));
        assertEquals(uid, prefs.getSpUserId());
        assertEquals("1", prefs.getSpUserDeviceMobile());
        assertEquals(mobile, prefs.getSpUserLoginMobile());
        // The password is not kept after a successful login: the stored value is empty.
        assertEquals("", prefs.getSpUserPwd());
        assertTrue(waitFor(() -> "广州市".equals(prefs.getSpUserCity_2())));
        assertEquals("23.12,113.25", prefs.getSpUserLBS());
        // F00.11 asked with the saved token shows the city also reached the server.
        assertTrue(server.post(prefs.getSpUserToken(), "F00.11").contains("\"city2\":\"广州市\""));

        // Clearing the saved login and building the launcher activity again stands for a restart;
        // runUntilStart gives the intent it then starts.
        UserInfoSaveUtil.clearUserLoginInfo(prefs, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(UserStartAppActivity.class).setup();
        Intent next = runUntilStart();
        assertEquals(UserLoginActivity.class.getName(), className(next));
        UserLoginActivity again = launch(next);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.btn_back).getVisibility());
        // The login mobile survives the clear and is filled into the number field.
        assertEquals(mobile, ((EditText) again.findViewById(R.id.login_phone_input_edit_text)).getText().toString());
    }

    /** After a device guest logs in by phone, the IM is that phone user's, both ways. */
    @Test
    public void guestLogsInByPhoneAndChatsAsThatUser() throws Exception {
        UserInfoPreUtil prefs = newDevice();
        // Starting from the launcher on a new device signs in a guest, whose id is saved and used
        // to connect the IM before the phone login.
        startFromLauncher();
        String guest = prefs.getSpUserId();
        assertTrue(waitFor(() -> guest.equals(RongIMClient.getInstance().getCurrentUserId())));
        String mobile = newMobile();
        String uid = server.createUser(mobile, "123456", "手机" + mobile.substring(7));
        UserLoginActivity login = loginScreen(1);
        fill(login, mobile, "123456");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("com.evvidor.hitlive.ui.main.MainActivity", className(waitForStart()));
        ImTest.chatsBothWaysAs(uid);
    }

    /** The form strips emoji and checks the phone number and password before sending; a wrong password shows the server's reason. */
    @Test
    public void phoneLoginChecks() throws Exception {
        UserInfoPreUtil prefs = newDevice();
        String mobile = newMobile();
        server.createUser(mobile, "123456", "手机" + mobile.substring(7));
        UserLoginActivity login = loginScreen(1);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_back).getVisibility());
        View button = login.findViewById(R.id.tv_login);

        // A ten-digit number fails the number check first, before the password is looked at.
        fill(login, "1231234567", "123456");
        button.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The surrogate pair is an emoji; the fields drop it, leaving the plain number and 123456.
        fill(login, mobile + "\uD83D\uDE00", "12\uD83D\uDE003456");
        assertEquals(mobile, ((EditText) login.findViewById(R.id.login_phone_input_edit_text)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        // A padded four-digit password gets the same toast as an empty one.
        fill(login, mobile, " 1234 ");
        idleFor(600);
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        fill(login, mobile, "654321");
        idleFor(600);
        button.performClick();
        // A well-formed form reaches the server, which answers 密码错误; no screen is started and no
        // token is saved.
        assertTrue(waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(nextStarted());
        assertEquals("", prefs.getSpUserToken());
    }

    /** QQ, WeChat and Weibo each sign in through UMeng and F00.37, as a phone-grade account. */
    @Test
    public void thirdPartyLogins() throws Exception {
        // buttons and names are parallel arrays: button i must produce a user name starting with
        // names[i], and each pass starts from a new device.
        int[] buttons = {R.id.qq_login, R.id.weixin_login, R.id.weibo_login};
        String[] names = {"QQ用户", "微信用户", "微博用户"};
        for (int i = 0; i < buttons.length; i++) {
            UserInfoPreUtil prefs = newDevice();
            UserLoginActivity login = loginScreen(1);
            login.findViewById(buttons[i]).performClick();
            assertEquals("com.evvidor.hitlive.ui.main.MainActivity", className(waitForStart()));
            assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
            assertEquals("1", prefs.getSpUserDeviceMobile());
            assertTrue(prefs.getSpUserName().startsWith(names[i]));
            // F00.11 asked with the saved token names the saved id, so the token and id belong to
            // one account.
            assertTrue(server.post(prefs.getSpUserToken(), "F00.11").contains("\"userid\":\"" + prefs.getSpUserId() + "\""));
        }
    }

    /** And the login screen's links: agreement, register (passing on ENTERTYPE) and forgotten password. */
    @Test
    public void loginScreenLinks() throws Exception {
        newDevice();
        UserLoginActivity login = loginScreen(1);
        login.findViewById(R.id.user_agreement_layout).performClick();
        UserAgreementActivity agreement = launch(nextStarted());
        assertEquals(login.getString(R.string.activity_shake_setting_agreement_tx),
                ((TextView) agreement.findViewById(R.id.activity_shake_setting_agreement_tx)).getText().toString());

        login.findViewById(R.id.tv_regist).performClick();
        Intent regist = nextStarted();
        assertEquals(UserRegistActivity.class.getName(), className(regist));
        // The default of -1 tells a missing extra apart from a passed 0.
        assertEquals(1, regist.getIntExtra("ENTERTYPE", -1));
        login.findViewById(R.id.tv_forget).performClick();
        assertEquals(UserResetPwdActivity.class.getName(), className(nextStarted()));
    }
}
