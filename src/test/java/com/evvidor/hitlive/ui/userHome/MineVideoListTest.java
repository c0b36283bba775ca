/*
 * Builds a user's video history on the test server, opens the "my videos" list from the self tab,
 * and checks ordering, deletion, opening a replay and loading a second page. The static helpers
 * reach the inner ListView of the pull-to-refresh container and read rows by child index, which
 * counts only rows on screen, so a caller converts list positions with getFirstVisiblePosition.
 */
package com.evvidor.hitlive.ui.userHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.MainActivity;

import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;

import com.obnovan.base.widgets.SwipeLayout;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

/** My videos, from the self tab's "my videos" row. */
public class MineVideoListTest extends AppTest {
    String uid;

    /**
     * Each title becomes a live that is started and ended, so the self tab's count equals the
     * number of titles and the last title is the newest; at least one title is needed, since the
     * wait reads the last one.
     */
    MineVideoListActivity openVideos(String mobile, final String... titles) throws Exception {
        uid = loginPhoneUser(mobile);
        for (String title : titles) {
            server.endLive(server.startLive(uid, title));
        }
        final MainActivity main = startFromLauncher();
        main.findViewById(R.id.icon_self).performClick();
        idleFor(300);
        waitFor(() -> ((TextView) main.findViewById(R.id.item_video_num)).getText().length() > 0);
        assertEquals(String.valueOf(titles.length), ((TextView) main.findViewById(R.id.item_video_num)).getText().toString());
        main.findViewById(R.id.user_video_layout).performClick();
        final MineVideoListActivity list = launch(nextStarted());
        // the first page of the last list shown may come from the cache first: wait for this user's newest video
        waitFor(() -> list.getViewListData().size() > 0
                && titles[titles.length - 1].equals(((VideoVo) list.getViewListData().get(0)).getTitle()));
        return list;
    }

    static ListView listOf(Activity a) {
        return ((PullToRefreshListView) ((ViewGroup) a.findViewById(R.id.container_view)).getChildAt(0)).getRefreshableView();
    }

    /** Flings the list to its last row, as a user's swipes would. */
    static void toEnd(ListView lv) {
        // At most ten scrolls of one screen height each, stopping as soon as the last row is
        // visible, so the loop ends even if more rows keep arriving.
        for (int i = 0; i < 10 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            lv.scrollListBy(lv.getHeight());
            idleFor(20);
        }
    }

    static String titleAt(ListView lv, int row) {
        return ((TextView) lv.getChildAt(row).findViewById(R.id.video_name)).getText().toString();
    }

    /** Newest first; delete removes the row and the video at once (no confirmation); a tap opens the replay. */
    @Test
    public void listDeleteAndPlay() throws Exception {
        final MineVideoListActivity list = openVideos("13642000500", "第一场", "第二场");
        final ListView lv = listOf(list);
        assertEquals("第二场", titleAt(lv, 0));
        assertEquals("第一场", titleAt(lv, 1));

        lv.getChildAt(0).findViewById(R.id.video_delete_btn).performClick();
        assertTrue(waitFor(() -> list.getViewListData().size() == 1));
        // F00.12 for this user's id lists their videos on the server, showing the deletion reached
        // the server and not only the list.
        String videos = server.post(server.login(uid), "F00.12", "fuid", uid);
        assertFalse(videos.contains("第二场"));
        assertTrue(videos.contains("第一场"));
        // The list redraws after its data changes, so row 0 is read only once it holds the
        // remaining video.
        waitFor(() -> lv.getChildCount() > 0 && "第一场".equals(titleAt(lv, 0)));
        assertEquals("第一场", titleAt(lv, 0));

        ((SwipeLayout) lv.getChildAt(0).findViewById(R.id.main_layout)).getSurfaceView().performClick();
        Intent watch = waitForStart();
        assertEquals("com.evvidor.hitlive.ui.live.RecordWatchActivity", watch.getComponent().getClassName());
    }

    /** More than a page: scrolling to the end loads the 13th video. */
    @Test
    public void scrollingLoadsNextPage() throws Exception {
        String[] titles = new String[13];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = "视频" + (i + 1);
        }
        final MineVideoListActivity list = openVideos("13642000510", titles);
        // A page holds 12: 视频13 down to 视频2 arrive first, and 视频1, the oldest, only with the next
        // page.
        assertEquals(12, list.getViewListData().size());
        final ListView lv = listOf(list);
        toEnd(lv);
        assertTrue(waitFor(() -> list.getViewListData().size() == 13));
        toEnd(lv);
        // Position 12 is the last row; subtracting the first visible position turns it into the
        // child index titleAt needs.
        assertEquals("视频1", titleAt(lv, 12 - lv.getFirstVisiblePosition()));
    }
}
