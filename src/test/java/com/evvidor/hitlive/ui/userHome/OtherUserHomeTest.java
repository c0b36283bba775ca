/*
 * Opens another user's home page with the intent the static open helper builds and checks it
 * against data prepared on the test server: profile counts, paging of the video grid, following,
 * the fans tab, blocking and the guest redirect. Server state is shared across tests, so each test
 * uses its own phone numbers, and the live started by the first test is ended afterwards.
 */
package com.evvidor.hitlive.ui.userHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.ui.userguide.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so the rows under the page's big header are laid out. */
@Config(qualifiers = "w360dp-h1600dp")
public class OtherUserHomeTest extends AppTest {
    /**
     * Each started live overwrites this, so it holds the id of the last one started, which is the
     * one endLive ends.
     */
    private String live;

    /** The server outlives the test: the live ends, so it does not stay at the top of every feed. */
    @After
    public void endLive() {
        if (live != null) server.endLive(live);
    }

    /** The profile (F00.11), the video grid paged 6 at a time (F00.12), the fans tab (F00.26) and the bottom follow. */
    @Test
    public void homePageShowsProfilePagesVideosAndFollows() throws Exception {
        String me = loginPhoneUser("13811380001");
        String host = server.createUser("13811380002", "123456", "主页主人");
        String fan = server.createUser("13811380003", "123456", "老粉丝");
        for (int i = 0; i < 7; i++) live = server.startLive(host, "第" + i + "场");
        // Posting F00.13 with type 1 makes the fan follow the host before the page opens, so the
        // fans count starts at 1 and the follow below brings it to 2.
        server.post(server.login(fan), "F00.13", "fuid", host, "type", "1");

        final OtherUserHomePageActivity home = open(host);
        assertEquals("主页主人", text(home, R.id.user_nickname));
        assertEquals("ID:" + host, text(home, R.id.reds_head_id));
        assertEquals("7", text(home, R.id.user_video_num));
        assertEquals("1", text(home, R.id.tv_user_fans_nums));

        // 7 videos, 3 to a row: the first page holds 6 (2 rows); reaching the last row asks for page 2.
        final ListView grid = home.findViewById(R.id.pullToZoomListView);
        // Header and footer views are subtracted so only grid rows are counted: 6 videos at 3 a
        // row fill 2 rows, and the 7th, once page 2 arrives, needs a third.
        final int headers = grid.getHeaderViewsCount();
        assertTrue(waitFor(() -> grid.getAdapter().getCount() - headers - grid.getFooterViewsCount() >= 2));
        // Selecting the last adapter position scrolls the list to its end, which is what asks for
        // page 2.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() - headers - grid.getFooterViewsCount() == 3));
        grid.setSelection(0);

        home.findViewById(R.id.add_focus_bottom).performClick();
        assertTrue(waitFor(() -> "已关注".equals(text(home, R.id.add_focus_bottom))));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(home, R.id.tv_user_fans_nums));

        home.findViewById(R.id.reds_head_fans_touch).performClick();
        final View root = home.getWindow().getDecorView();
        // Rows and buttons are looked up by shown name with FollowTest's helpers; the logged-in
        // user's own row hides its follow button, while the old fan's offers a follow.
        assertTrue(waitFor(() -> FollowTest.row(root, "老粉丝") != null && FollowTest.row(root, "用户0001") != null));
        assertEquals(View.INVISIBLE, FollowTest.button(root, "用户0001").getVisibility());
        assertEquals("+ 关注", FollowTest.button(root, "老粉丝").getText().toString());
    }

    /** Error path: block after confirmation, the page reloads; a second block and a follow are refused. */
    @Test
    public void blockReloadsPageThenSecondBlockAndFollowAreRefused() throws Exception {
        String me = loginPhoneUser("13811390001");
        String other = server.createUser("13811390002", "123456", "被拉黑者");
        // The logged-in user follows the other first, so the page opens showing 已关注 and the block
        // can be seen to undo it.
        server.post(server.login(me), "F00.13", "fuid", other, "type", "1");

        final OtherUserHomePageActivity home = open(other);
        assertEquals("已关注", text(home, R.id.add_focus_bottom));
        home.findViewById(R.id.black_user).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "已拉黑".equals(text(home, R.id.black_user))));
        assertEquals("+ 关注", text(home, R.id.add_focus_bottom));
        // F00.95 asked for the logged-in user then names the blocked user.
        assertTrue(server.post(server.login(me), "F00.95", "fuid", me).contains("被拉黑者"));

        idleFor(600);
        home.findViewById(R.id.black_user).performClick();
        assertEquals("你已将对方拉黑,如需解除，则通过：+设置-黑名单", ShadowToast.getTextOfLatestToast());

        // Clearing the toast history makes the wait below match only a toast from this follow
        // click.
        ShadowToast.reset();
        home.findViewById(R.id.add_focus_bottom).performClick();
        assertTrue(waitFor(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("+ 关注", text(home, R.id.add_focus_bottom));
        assertFalse(server.post(server.login(me), "F00.25", "fuid", me).contains("被拉黑者"));
    }

    /** A device (guest) account is sent to the login screen instead of following or messaging. */
    @Test
    public void guestIsSentToLoginForFollowAndMessage() throws Exception {
        String me = loginPhoneUser("13811391001");
        String other = server.createUser("13811391002", "123456", "游客想关注");
        // Setting the device-mobile flag to "0" makes the logged-in phone user count as a guest;
        // the login tests show a phone login storing "1".
        UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).setSpUserDeviceMobile("0");

        OtherUserHomePageActivity home = open(other);
        home.findViewById(R.id.add_focus_bottom).performClick();
        Intent login = nextStarted();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // ENTERTYPE 1 is the value that, in LoginTest, gives the login screen a visible back
        // button.
        assertEquals(1, login.getIntExtra("ENTERTYPE", 0));
        home.findViewById(R.id.send_msg).performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(server.post(server.login(me), "F00.25", "fuid", me).contains("游客想关注"));
    }

    /** Opens a user's page as PublicUtils.goUserHome does and waits for the profile (F00.11). */
    static OtherUserHomePageActivity open(String uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserHomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(OtherUserHomePageActivity.USER_ID, uid);
        final OtherUserHomePageActivity home = launch(intent);
        // The filled ID header is taken as the sign the profile answer has arrived; the assert
        // fails the calling test if the wait gives up.
        assertTrue(waitFor(() -> text(home, R.id.reds_head_id).length() > 0));
        return home;
    }

    static String text(OtherUserHomePageActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
