package com.evvidor.hitlive.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.base.prefUser.UserInfoSaveUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.publicpref.ProjectSettingInfoPreUtl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    /** A device the server has not seen (a new ANDROID_ID, so F00.40 makes a guest), no saved login, and the guide seen for this version. */
    public static UserInfoPreUtil newDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(app);
        UserInfoSaveUtil.clearUserLoginInfo(prefs, app);
        ProjectSettingInfoPreUtl.getInstance(app).setSpCurrentVersionName(StringUtil.getVersionName(app));
        return prefs;
    }

    /** A phone number no other test uses (11 digits, starting 15). */
    public static String newMobile() {
        return "15" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    static String className(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A fresh install shows the splash, logs in as a device guest (F00.40) and reaches the home screen. */
    @Test
    public void launcherRoutesNewDeviceToHome() throws Exception {
        UserInfoPreUtil prefs = newDevice();
        Robolectric.buildActivity(UserStartAppActivity.class).setup();
        Intent next = runUntilStart();
        assertNotNull(next);
        assertEquals("com.evvidor.hitlive.ui.main.MainActivity", next.getComponent().getClassName());
        assertFalse(prefs.getSpUserToken().isEmpty());
        assertEquals("0", prefs.getSpUserDeviceMobile());
        assertTrue(server.post(prefs.getSpUserToken(), "F00.11").contains("\"nickname\":\"游客"));

        // the next start goes home on the saved token, without a new device login
        Robolectric.buildActivity(UserStartAppActivity.class).setup();
        assertEquals("com.evvidor.hitlive.ui.main.MainActivity", className(runUntilStart()));
    }

    /** When the server fails the splash says so and tries the device login again after 5 s. */
    @Test
    public void launcherRetriesDeviceLoginAfterNetworkFailure() throws Exception {
        UserInfoPreUtil prefs = newDevice();
        System.setProperty("hitlive.server", server.getBaseUrl() + "/down");
        try {
            Robolectric.buildActivity(UserStartAppActivity.class).setup();
            assertTrue(runUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
            assertNull(nextStarted());
        } finally {
            System.setProperty("hitlive.server", server.getBaseUrl());
        }
        idleFor(5100);
        assertEquals("com.evvidor.hitlive.ui.main.MainActivity", className(waitForStart()));
        assertFalse(prefs.getSpUserToken().isEmpty());
    }

    /** The first start of a version shows the guide; dragging past its last page saves the version and logs the device in. */
    @Test
    public void firstRunShowsGuideOnce() throws Exception {
        newDevice();
        Application app = RuntimeEnvironment.getApplication();
        ProjectSettingInfoPreUtl.getInstance(app).setSpCurrentVersionName("");
        Robolectric.buildActivity(UserStartAppActivity.class).setup();
        Intent next = runUntilStart();
        assertEquals(UserWelcomeAppActivity.class.getName(), className(next));

        UserWelcomeAppActivity guide = launch(next);
        assertEquals(4, guide.mViewPager.getAdapter().getCount());
        guide.mViewPager.setCurrentItem(3, false);
        guide.indicator_welcome.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertNull(nextStarted());
        // dragging on, past the last page
        guide.indicator_welcome.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        guide.indicator_welcome.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals("com.evvidor.hitlive.ui.main.MainActivity", className(waitForStart()));
        assertEquals(StringUtil.getVersionName(app), ProjectSettingInfoPreUtl.getInstance(app).getSpCurrentVersionName());

        Robolectric.buildActivity(UserStartAppActivity.class).setup();
        assertEquals("com.evvidor.hitlive.ui.main.MainActivity", className(runUntilStart()));

        // with a token saved, tapping the last page goes straight home
        guide = Robolectric.buildActivity(UserWelcomeAppActivity.class).setup().get();
        guide.pageViews.get(3).performClick();
        assertEquals("com.evvidor.hitlive.ui.main.MainActivity", className(nextStarted()));
    }
}
