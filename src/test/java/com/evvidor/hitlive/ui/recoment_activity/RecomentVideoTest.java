/*
 * Starts four lives from new hosts, opens the recommended-lives page from the circles tab's head,
 * and waits until all four ids are listed. It then checks that the last grid row shows only as
 * many cells as items remain, and that tapping the first host's cell opens the watch screen.
 * QuanDetailTest.row works in list rows, each of which holds up to three items.
 */
package com.evvidor.hitlive.ui.recoment_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.MainActivity;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecomentVideoTest extends AppTest {

    /** From the circles tab's head, the recommended lives (F00.21) show three to a row, the last row only its own; a tap enters the room. */
    @Test
    public void recommendedLivesThreeToARowOpenTheRoom() throws Exception {
        loginPhoneUser("13800007301");
        final List<String> mine = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            // Numbers "138000073" + 10 to 13 give four distinct hosts.
            mine.add(server.startLive(server.createUser("138000073" + (10 + i), "123456", "推荐主播" + i), "推荐直播" + i));
        }
        // from the circles tab's head on the home screen
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.videos_tabs)).getChildAt(0).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_vieo_live_reconment) != null));
        main.findViewById(R.id.tv_vieo_live_reconment).performClick();
        final RecomentVideoActivity page = launch(nextStarted());
        assertTrue(waitFor(() -> ids(page).containsAll(mine)));
        // n counts every listed live, which can include lives other than these four.
        int n = page.getVoList().size();
        // The last item n - 1 sits in row (n - 1) / 3; for example, n = 7 gives row 2, which holds
        // item 6 only.
        ViewGroup last = (ViewGroup) QuanDetailTest.row(page, (n - 1) / 3);
        for (int i = 0; i < 3; i++) {
            // Cell i is expected VISIBLE only if its item index (n - 1) / 3 * 3 + i is below n;
            // for n = 7, cell 0 (item 6) is visible and cells 1 and 2 are GONE.
            assertEquals((n - 1) / 3 * 3 + i < n ? View.VISIBLE : View.GONE, last.getChildAt(i).getVisibility());
        }

        // k / 3 picks the row and k % 3 the cell; for example, k = 4 is row 1, cell 1.
        int k = ids(page).indexOf(mine.get(0));
        ((ViewGroup) QuanDetailTest.row(page, k / 3)).getChildAt(k % 3).performClick();
        assertEquals("com.evvidor.hitlive.ui.live.LiveWatchActivity", waitForStart().getComponent().getClassName());
    }

    private static List<String> ids(RecomentVideoActivity page) {
        List<String> ids = new ArrayList<String>();
        for (VideoVo vo : page.getVoList()) {
            ids.add(vo.getId());
        }
        return ids;
    }
}
