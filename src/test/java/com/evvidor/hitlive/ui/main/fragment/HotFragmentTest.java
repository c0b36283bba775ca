/*
 * Robolectric tests of the hot page inside the home's videos tab: its paged feed, the banner
 * carousel above it, pull-to-refresh and reloading after an error. The fake server is seeded with
 * users and lives first, and the tests then wait on the fragment's list data. The static helpers
 * openMain, page, ids and row are shared with RecomentFragmentTest; current and touch are used
 * only here. Between them they build the home, find a child fragment, read the feed ids and scroll
 * a row into view.
 */
package com.evvidor.hitlive.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.global.Global;
import com.evvidor.hitlive.pubUse.QaWebViewActivity;
import com.evvidor.hitlive.ui.main.MainActivity;
import com.evvidor.hitlive.vo.banner.BannerVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HotFragmentTest extends AppTest {

    /** The hot tab lists the lives 12 a page, loads the next page at the end, and opens a host's home and room. */
    @Test
    public void hotFeedPagesAndOpensHomeAndRoom() throws Exception {
        loginPhoneUser("13800001601");
        List<String> mine = new ArrayList<String>();
        // Starts 14 lives, two more than one 12-item page holds, so a second page must exist. The
        // phone numbers run from 13800001610 to 13800001623, and each returned live id goes into
        // mine.
        for (int i = 0; i < 14; i++) {
            mine.add(server.startLive(server.createUser("138000016" + (10 + i), "123456", "热门主播" + i), "热门直播" + i));
        }
        final HotFragment hot = page(openMain(), HotFragment.class);
        // Waits until the last live started appears in the list, which means the first page has
        // loaded.
        waitFor(() -> ids(hot).contains(mine.get(13)));
        assertEquals(12, hot.getViewListData().size());

        // Finds the row by the position of that live's id rather than by a fixed index, because
        // the order comes from the server.
        VideoVo vo = (VideoVo) hot.getViewListData().get(ids(hot).indexOf(mine.get(13)));
        View row = row(hot, ids(hot).indexOf(vo.getId()));
        assertEquals("热门直播13", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals("正在看", ((TextView) row.findViewById(R.id.video_watch_num_desc)).getText().toString());
        row.findViewById(R.id.user_photo).performClick();
        Intent home = nextStarted();
        assertEquals("com.evvidor.hitlive.ui.userHome.OtherUserHomePageActivity", home.getComponent().getClassName());
        assertEquals(vo.getUserid(), home.getStringExtra("userid"));
        idleFor(1100);
        row.findViewById(R.id.video_big_photo).performClick();
        // The room is awaited with waitForStart instead of being read at once with nextStarted.
        assertEquals("com.evvidor.hitlive.ui.live.LiveWatchActivity", waitForStart().getComponent().getClassName());

        // Showing the last row asks for page 2 (F00.97 with the last id); rows are appended, none twice.
        row(hot, 11);
        // The second page is requested from the server, so the test waits for the list to grow
        // past 12 before checking the merged contents.
        waitFor(() -> hot.getViewListData().size() > 12);
        assertTrue(ids(hot).containsAll(mine));
        // Checks that the set of ids is as large as the list, which means no live was appended
        // twice.
        assertEquals(hot.getViewListData().size(), new HashSet<String>(ids(hot)).size());
    }

    /** The banners (F00.107) show above the feed, turn every 3 s, and each type opens its target. */
    @Test
    public void bannersTurnAndOpenTheirTargets() throws Exception {
        loginPhoneUser("13800001701");
        MainActivity main = openMain();
        // The banner header only becomes visible after the banner request returns, so clicks
        // before that would find no page to tap.
        assertTrue(waitFor(() -> {
            View banners = main.findViewById(R.id.ll_videos_head_root);
            return banners != null && banners.getVisibility() == View.VISIBLE;
        }));
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // Drains the starts queued while the home was loading, so the first nextStarted() in the
        // loop returns the banner's target.
        while (nextStarted() != null) {
        }
        // Seed banners in turn: type 1 page, type 2 event, type 4 user; the carousel starts at 1000.
        int first = pager.getCurrentItem();
        for (int k = 0; k < 3; k++) {
            if (k > 0) {
                idleFor(3000);
            }
            current(pager).findViewById(R.id.banner_image).performClick();
            Intent target = nextStarted();
            String name = target.getComponent().getClassName();
            // Branches on the position modulo 3 rather than on k, because the carousel's starting
            // position decides which seeded banner is shown first. For example, position 1000
            // gives remainder 1, which is the event banner.
            if (pager.getCurrentItem() % 3 == 0) {
                assertEquals(QaWebViewActivity.class.getName(), name);
                assertEquals("新手指南", target.getStringExtra(QaWebViewActivity.WEB_TITLE));
                assertTrue(target.getStringExtra(QaWebViewActivity.WEB_URL).endsWith("/files/news.html"));
            } else if (pager.getCurrentItem() % 3 == 1) {
                assertEquals("com.evvidor.hitlive.ui.active.ActiveWebViewActivity", name);
                assertEquals("1", ((BannerVo) target.getSerializableExtra(Global.ACTIVE_BANNER_VO)).getAid());
            } else {
                assertEquals("com.evvidor.hitlive.ui.userHome.OtherUserHomePageActivity", name);
                assertEquals("10000", target.getStringExtra("userid"));
            }
        }
        // There are three clicks but only two 3 s waits, so the carousel has turned exactly twice.
        assertEquals(first + 2, pager.getCurrentItem());
    }

    /** A pull on the list reloads the first page, so a live started meanwhile shows up. */
    @Test
    public void pullToRefreshShowsNewLive() throws Exception {
        loginPhoneUser("13800001602");
        final HotFragment hot = page(openMain(), HotFragment.class);
        // Waits for the first load to finish, so the refresh below is a fresh request and not the
        // end of the initial one.
        waitFor(() -> hot.getViewListData().size() > 0 && !hot.isListViewRefreshing());
        final String show = server.startLive(server.createUser("13800001603", "123456", "新主播"), "刚开播");
        idleFor(600);
        // After 600 ms without a pull the new live is still missing, which shows the list does not
        // reload by itself.
        assertTrue(!ids(hot).contains(show));

        // Pulled below the banner, which keeps its own touches.
        View pull = (View) hot.getListView().getParent();
        // The gesture goes down at y 200 and ends at y 600, a 400 px downward drag, dispatched to
        // the list's parent.
        touch(pull, MotionEvent.ACTION_DOWN, 200);
        touch(pull, MotionEvent.ACTION_MOVE, 250);
        touch(pull, MotionEvent.ACTION_MOVE, 600);
        touch(pull, MotionEvent.ACTION_UP, 600);
        assertTrue(waitFor(() -> ids(hot).contains(show)));
    }

    /** A failed first page shows the error view; a tap on it loads the list again. */
    @Test
    public void failedFirstPageReloadsOnTap() throws Exception {
        loginPhoneUser("13800001604");
        final HotFragment hot;
        // Points the app at a path that fails, so the first page errors. The finally block
        // restores the real base url, so the reload after the tap can succeed.
        System.setProperty("hitlive.server", server.getBaseUrl() + "/down");
        try {
            hot = page(openMain(), HotFragment.class);
            assertTrue(waitFor(() -> hot.getView().findViewById(R.id.load_error_img) != null));
        } finally {
            System.setProperty("hitlive.server", server.getBaseUrl());
        }
        final ViewGroup container = (ViewGroup) hot.getView().findViewById(R.id.container_view);
        // The tapped view is the first child of the container that holds the error view.
        container.getChildAt(0).performClick();
        assertTrue(waitFor(() -> hot.getViewListData().size() > 0 && hot.getListView().isShown()));
        // Once the reload succeeds, the error view has been removed from the fragment's view tree.
        assertEquals(null, hot.getView().findViewById(R.id.load_error_img));
    }

    /**
     * Builds the home through setup() and idles 300 ms so its first requests can start.
     */
    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(300);
        return main;
    }

    /** A page of the home's videos tab (inside MainFragment). */
    static <T> T page(MainActivity main, Class<T> c) {
        // Searches the child fragments of each top-level fragment and returns the first instance
        // of c. The null checks skip empty slots and managers whose fragment list is null; if
        // nothing matches, the AssertionError below fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getChildFragmentManager().getFragments() != null) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (c.isInstance(p)) {
                        return c.cast(p);
                    }
                }
            }
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    static List<String> ids(HotFragment hot) {
        List<String> ids = new ArrayList<String>();
        for (Object o : hot.getViewListData()) {
            // Each item is cast to VideoVo, so a list holding any other type throws
            // ClassCastException here.
            ids.add(((VideoVo) o).getId());
        }
        return ids;
    }

    /** The row view of list item i, scrolled into view. */
    static View row(com.obnovan.base.uibase.fragement.ListBaseFragment f, int i) {
        ListView lv = f.getListView();
        // Adds the header count because ListView positions include header rows. For example, with
        // one header, item 11 is at position 12.
        int position = lv.getHeaderViewsCount() + i;
        // Scrolls up to 100 times by 100 px toward the row. If it is still off screen after that,
        // getChildAt returns null and the assertion below fails.
        for (int n = 0; n < 100 && (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()); n++) {
            lv.scrollListBy(position < lv.getFirstVisiblePosition() ? -100 : 100);
        }
        // Child views are indexed from the first visible position, not from the top of the
        // adapter.
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        assertNotNull(row);
        return row;
    }

    /** The banner on show, once a page turn under way has been drawn to its end (the scroll stands still for 100 ms). */
    private static View current(ViewPager pager) {
        // Takes up to 10 samples, 100 ms apart, roughly 1 s in all. A child is returned only once
        // scrollX has not changed across a sample and that child's left edge equals scrollX.
        pager.computeScroll();
        for (int n = 0; n < 10; n++) {
            int before = pager.getScrollX();
            idleFor(100);
            pager.computeScroll();
            for (int i = 0; i < pager.getChildCount() && pager.getScrollX() == before; i++) {
                if (pager.getChildAt(i).getLeft() == before) {
                    return pager.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no current banner");
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, x is fixed at 100 and meta state is 0.
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        // Returns the event to the MotionEvent pool once it has been dispatched.
        e.recycle();
    }
}
