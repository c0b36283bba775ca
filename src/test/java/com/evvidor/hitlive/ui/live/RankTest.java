/*
 * Test of the contribution ranking reached from a watched room. Two users each give the host one
 * gift through F00.78, a viewer enters the live show, and the room's counter opens
 * MengRankActivity for the host. The ranking's list is found by walking up from the total's view,
 * and rows are built directly from its adapter, offset by the header count, to check their order
 * and the row click.
 */
package com.evvidor.hitlive.ui.live;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.userHome.MengRankActivity;
import com.evvidor.hitlive.ui.userHome.OtherUserHomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RankTest extends WatchRoom {

    /** The room's "m" counter opens the host's contribution ranking (F00.101): the total and the givers, biggest first; a row opens the giver's home page. */
    @Test
    public void roomCounterOpensRankingOfGivers() throws Exception {
        loginPhoneUser("13900003101");
        String host = server.createUser("13900003102", "123456", "主播");
        String show = server.startLive(host, "榜单");
        String[] givers = {server.createUser("13900003103", "123456", "小富"), server.createUser("13900003104", "123456", "大富")};
        String[] gifts = {"3", "4"};
        // Each giver gets 100 diamonds before giving one gift: 小富 gives gift 3 and 大富 gift 4. The
        // assertions expect 大富 first, with 66.
        for (int i = 0; i < 2; i++) {
            server.setDiamonds(givers[i], 100);
            server.post(server.login(givers[i]), "F00.78", "pid", "5", "gift", gifts[i], "nums", "1", "index", "1", "friend", host, "paramid", show);
        }
        final LiveWatchActivity a = enter(show);
        a.findViewById(R.id.live_top_m_touch).performClick();
        Intent open = waitForStart();
        assertEquals(host, open.getStringExtra(MengRankActivity.USERID));
        final MengRankActivity rank = Robolectric.buildActivity(MengRankActivity.class, open).setup().get();
        assertTrue(waitFor(() -> rank.findViewById(R.id.payaccont) != null));
        // The list is reached three parents up from the total's view, so the cast fails if that
        // nesting changes.
        ListView list = (ListView) rank.findViewById(R.id.payaccont).getParent().getParent().getParent();
        assertTrue(((TextView) rank.findViewById(R.id.payaccont)).getText().toString().contains("76"));
        // Adapter positions include the headers, so the first giver row is at
        // getHeaderViewsCount(). The row after it, 小富's, must open givers[0]'s home page.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("大富", ((TextView) first.findViewById(R.id.first_user_nickname)).getText().toString());
        assertEquals("66", ((TextView) first.findViewById(R.id.first_user_meng_num)).getText().toString());
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
        Intent home = waitForStart();
        assertEquals(OtherUserHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(givers[0], home.getStringExtra("userid"));
    }
}
