/*
 * Opens the level screen the way a user does, from the self tab of the home screen, and checks
 * what it shows and what two of its rows do. The helper keeps the logged-in id, the home activity
 * and the intent that opened the level screen in fields, because the tests later hand a result
 * back to the home activity with that same intent and match the share link against the id.
 */
package com.evvidor.hitlive.ui.userHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.MainActivity;

import org.junit.Test;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My level, from the self tab's level row, and sharing the app from it. */
public class MineLevelTest extends AppTest {
    String uid;
    MainActivity main;
    Intent levelIntent;

    /**
     * Clicks the first videos tab so its pager starts on page 0, opens the self tab and waits for
     * the ID header as a sign the profile has loaded, then clicks the level row; the level screen
     * is launched from the captured intent and returned once its experience text is filled.
     */
    MineLevleActivity openLevel(String mobile) throws Exception {
        uid = loginPhoneUser(mobile);
        main = startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.videos_tabs)).getChildAt(0).performClick();
        main.findViewById(R.id.icon_self).performClick();
        idleFor(300);
        waitFor(() -> text(main, R.id.reds_head_id).length() > 0);
        main.findViewById(R.id.user_levle_layout).performClick();
        levelIntent = nextStarted();
        final MineLevleActivity level = launch(levelIntent);
        waitFor(() -> text(level, R.id.user_exp).length() > 0);
        return level;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The level's experience shows against its top; a "watch" task returns OK and the home screen goes to the hot page. */
    @Test
    public void levelAndTaskGoesToHot() throws Exception {
        MineLevleActivity level = openLevel("13642000600");
        assertEquals("经验值  0/100", text(level, R.id.user_exp));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.videos_viewpager)).getCurrentItem());
        level.findViewById(R.id.watch_live_layout).performClick();
        assertTrue(level.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(level).getResultCode());

        // The result is delivered by hand with the captured intent; only then does the home
        // activity move, to the first main page and the second videos page.
        shadowOf(main).receiveResult(levelIntent, Activity.RESULT_OK, null);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.videos_viewpager)).getCurrentItem());
    }

    /** A share without WeChat installed is refused and reports nothing; a QQ share reports once (F00.10 adds 10 exp). */
    @Test
    public void shareAppReportsOnlySuccess() throws Exception {
        MineLevleActivity level = openLevel("13642000610");
        level.findViewById(R.id.share_app_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        assertEquals("您未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());
        idleFor(600);

        // The count is taken after the refused WeChat share, so the wait below counts only the
        // toasts of the QQ share.
        final int toasts = ShadowToast.shownToastCount();
        level.findViewById(R.id.share_app_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("share.html?userid=" + uid));
        // the share's own toast, then the one of F00.10's answer
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == toasts + 2));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.post(server.login(uid), "F00.69").contains("\"cost\":10}"));
    }
}
