/*
 * Robolectric tests of the home activity, covering which tabs it opens on, how it handles a result
 * from the level page, what the centre button does for a guest, and the double Back exit. Each
 * test first sets up a device and a session with the shared AppTest helpers and then calls home().
 * home() drains the intents started during setup, so each later nextStarted() or
 * getNextStartedActivityForResult() call sees only what the test's own clicks start.
 */
package com.evvidor.hitlive.ui.main;

import static com.evvidor.hitlive.ui.userguide.StartTest.newDevice;
import static com.evvidor.hitlive.ui.userguide.StartTest.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.live.UploadPublishImageActivity;
import com.evvidor.hitlive.ui.userHome.MineLevleActivity;
import com.evvidor.hitlive.ui.userguide.UserLoginActivity;
import com.evvidor.hitlive.ui.userguide.UserStartAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {

    /**
     * Builds the activity through setup(), which runs create, start and resume, then discards
     * every intent started while doing so.
     */
    public static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty body is intended: nextStarted() pops one queued intent per call and returns
        // null once the queue is empty.
        while (nextStarted() != null) {
        }
        return main;
    }

    /** The home opens on the videos tab at its hot page; the icons switch tabs; an OK from the level page (222) goes back to hot. */
    @Test
    public void tabsAndLevelResult() throws Exception {
        newDevice();
        loginPhoneUser(newMobile());
        MainActivity main = home();
        ViewPager tabs = (ViewPager) main.findViewById(R.id.main_viewpager);
        ViewPager videos = (ViewPager) main.findViewById(R.id.videos_viewpager);
        assertEquals(MainActivity.TYPE_VIDEOS, tabs.getCurrentItem());
        assertEquals(MainFragment.TYPE_HOT, videos.getCurrentItem());

        main.findViewById(R.id.icon_self).performClick();
        assertEquals(MainActivity.TYPE_SELF, tabs.getCurrentItem());
        assertTrue(waitFor(() -> main.findViewById(R.id.user_levle_layout) != null));
        main.findViewById(R.id.user_levle_layout).performClick();
        ShadowActivity.IntentForResult level = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MineLevleActivity.class.getName(), level.intent.getComponent().getClassName());
        // Moves the videos pager off hot before the result arrives, so the checks below can only
        // pass if the OK result itself resets the tab and the page.
        videos.setCurrentItem(MainFragment.TYPE_RECOMENT);
        // Delivers RESULT_OK with no data intent for the request that opened the level page.
        shadowOf(main).receiveResult(level.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.TYPE_VIDEOS, tabs.getCurrentItem());
        assertEquals(MainFragment.TYPE_HOT, videos.getCurrentItem());

        main.findViewById(R.id.main_classify_pulish).performClick();
        assertEquals(UploadPublishImageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A device guest's centre button asks for a phone login (ENTERTYPE 1, for result 234). */
    @Test
    public void guestCentreButtonAsksForLogin() throws Exception {
        newDevice();
        // Runs the start screen until it launches its next activity, which leaves the device
        // signed in without a phone login.
        Robolectric.buildActivity(UserStartAppActivity.class).setup();
        assertNotNull(runUntilStart());
        MainActivity main = home();
        main.findViewById(R.id.main_classify_pulish).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.intent.getIntExtra("ENTERTYPE", -1));
        assertEquals(234, login.requestCode);
    }

    /** Back warns first; only a second press within 2 s moves the app to the back. */
    @Test
    public void doubleBackLeaves() throws Exception {
        newDevice();
        loginPhoneUser(newMobile());
        MainActivity main = home();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms lets the 2 s window run out, so the next press counts as a first press
        // again: it toasts and does not move the task back.
        idleFor(2100);
        // Clears the earlier toast, so the assertion below can only pass if the second press shows
        // a new one.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        idleFor(1500);
        // This press comes 1500 ms after the previous one, inside the 2 s window, so it moves the
        // task back without finishing the activity.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }
}
