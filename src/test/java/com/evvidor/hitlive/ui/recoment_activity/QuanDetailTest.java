/*
 * Drives the circle detail and member list screens against the test server. The first test has a
 * host join circle "2" and go live, then opens the detail with the circle exactly as the F00.44
 * list returns it. It checks the header, that the live opens the watch screen, and that the
 * member-list button passes the circle's id and title. It then joins on the server first, so that
 * the screen's own join is refused. The second test follows and unfollows the circle owner in the
 * member list. Static helpers read server answers and locate row views; RecomentVideoTest reuses
 * row.
 */
package com.evvidor.hitlive.ui.recoment_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.vo.user_vo.UserListBody;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class QuanDetailTest extends AppTest {

    /**
     * The detail shows the circle (F00.47) and its members' lives (F00.48), which open the room;
     * a join the server refuses (already joined elsewhere) shows its reason and keeps the button.
     */
    @Test
    public void detailShowsCircleAndRefusesRepeatJoin() throws Exception {
        String uid = loginPhoneUser("13800002001");
        String host = server.createUser("13800002002", "123456", "舞者");
        // The host joins circle "2" before going live, so that the live counts among the circle
        // members' lives.
        server.post(server.login(host), "F00.46", "id", "2");
        String show = server.startLive(host, "一起跳");
        final QuanDetailActivity detail = launch(new Intent(app(), QuanDetailActivity.class)
                .putExtra(QuanDetailActivity.QUAN_DATA, circle(uid, "2")));
        // The member count and the list come from separate requests, so the test polls until both
        // have arrived.
        assertTrue(waitFor(() -> text(detail, R.id.quan_menmebr_num).length() > 0 && detail.getViewListData().size() > 0));
        assertEquals("舞蹈圈", text(detail, R.id.title));
        assertEquals(members(uid, "2"), text(detail, R.id.quan_menmebr_num));
        assertEquals(show, ((com.evvidor.hitlive.vo.video.videoList_vo.VideoVo) detail.getViewListData().get(0)).getId());
        idleFor(1100);
        row(detail, 0).findViewById(R.id.video_big_photo).performClick();
        assertEquals("com.evvidor.hitlive.ui.live.LiveWatchActivity", waitForStart().getComponent().getClassName());

        detail.findViewById(R.id.go_member_list).performClick();
        Intent list = nextStarted();
        assertEquals("2", list.getStringExtra(QuanMemberListActivity.QUAN_ID));
        assertEquals("舞蹈圈", list.getStringExtra(QuanMemberListActivity.QUAN_TITLE));

        // The user is joined on the server directly, so the app's own join request below is
        // refused as a repeat.
        server.post(server.login(uid), "F00.46", "id", "2");
        detail.findViewById(R.id.join_quan).performClick();
        assertTrue(waitFor(() -> "已经加入该圈子".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.join_quan).getVisibility());
        detail.finish();
        // The circle handed back on finish keeps join "0", because the refused join did not change
        // it.
        assertEquals("0", ((UserVo) shadowOf(detail).getResultIntent().getSerializableExtra(QuanDetailActivity.QUAN_DATA)).getJoin());
    }

    /** The members (F00.45), owner first; follow turns to 已关注, unfollow asks first; the user's own row has no button. */
    @Test
    public void membersFollowAndUnfollow() throws Exception {
        final String uid = loginPhoneUser("13800002101");
        // The user joins circle "3" first, so that the member list contains the user's own row.
        server.post(server.login(uid), "F00.46", "id", "3");
        final QuanMemberListActivity page = launch(new Intent(app(), QuanMemberListActivity.class)
                .putExtra(QuanMemberListActivity.QUAN_ID, "3").putExtra(QuanMemberListActivity.QUAN_TITLE, "游戏圈"));
        // Polls until the user's own id is among the loaded members.
        assertTrue(waitFor(() -> ids(page.getViewListData()).contains(uid)));
        assertEquals("游戏圈", text(page, R.id.title));
        View owner = row(page, 0);
        assertEquals(View.VISIBLE, owner.findViewById(R.id.admin_sign).getVisibility());
        assertEquals("10000", ((TextView) owner.findViewById(R.id.user_id)).getText().toString());
        // The user's own row hides the button with INVISIBLE rather than GONE, so the button still
        // takes up its layout space.
        assertEquals(View.INVISIBLE, row(page, ids(page.getViewListData()).indexOf(uid)).findViewById(R.id.add_fouces).getVisibility());

        row(page, 0).findViewById(R.id.add_fouces).performClick();
        assertTrue(waitFor(() -> "已关注".equals(button(page))));
        // A second click on the owner, who is now followed, does not unfollow at once; it opens a
        // dialog, and only its positive button unfollows.
        row(page, 0).findViewById(R.id.add_fouces).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "+关注".equals(button(page))));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A circle as F00.44 lists it for the user, as the circles tab hands it on. */
    private static UserVo circle(String uid, String id) {
        // Fetches the user's circles through F00.44 and parses them with the app's own parser, so
        // the UserVo has the shape the circles tab hands on.
        List<?> rows = InterfaceResultParser.getResponseBodyFromJson(app(), "F00.44",
                server.post(server.login(uid), "F00.44")).getList();
        for (Object o : rows) {
            if (id.equals(((UserVo) o).getId())) {
                return (UserVo) o;
            }
        }
        // Fails the test instead of returning null when the id is not listed.
        throw new AssertionError("no circle " + id);
    }

    private static String members(String uid, String id) {
        // Parses the F00.47 answer for the member count string that the detail header is expected
        // to show verbatim.
        return ((UserListBody) InterfaceResultParser.getResultBodyFromJson(app(), "F00.47",
                server.post(server.login(uid), "F00.47", "id", id))).getBody().getMembers();
    }

    /**
     * Keeps list order, so indexOf on the result gives the item index that row expects.
     */
    private static List<String> ids(List<?> users) {
        List<String> ids = new java.util.ArrayList<String>();
        for (Object o : users) {
            ids.add(((UserVo) o).getUserid());
        }
        return ids;
    }

    private static String text(Activity screen, int id) {
        TextView view = (TextView) screen.findViewById(id);
        // Returns "" for a missing view, so waitFor predicates can poll before layout without a
        // NullPointerException.
        return view == null ? "" : view.getText().toString();
    }

    private static String button(QuanMemberListActivity page) {
        // Reads the attached row view on each call, so polling sees the button text change after a
        // click.
        return ((TextView) row(page, 0).findViewById(R.id.add_fouces)).getText().toString();
    }

    /** The row view of list item i of a list screen, scrolled into view. */
    static View row(Activity screen, int i) {
        // The container's first child is the pull-to-refresh wrapper; the rows live in its inner
        // ListView.
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.container_view);
        ListView lv = ((PullToRefreshListView) container.getChildAt(0)).getRefreshableView();
        // Lets pending layout run so that the first and last visible positions are current.
        idleFor(50);
        int position = lv.getHeaderViewsCount() + i;
        // Scrolls in 100-pixel steps toward the item, at most 100 times. For example, position 12
        // with rows 0 to 8 visible scrolls down until 12 falls inside the visible range.
        for (int n = 0; n < 100 && (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()); n++) {
            lv.scrollListBy(position < lv.getFirstVisiblePosition() ? -100 : 100);
        }
        // Child indexes start at the first visible position; for example, position 12 with first
        // visible 10 gives child 2. A position still off screen yields null.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }
}
