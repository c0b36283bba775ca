/*
 * Checks that the past-events screen, reached from the home screen's circles tab, lists two events
 * with their titles and pictures, and that a laid-out row hides its member and vote counts. The
 * test logs in, starts from the launcher, opens the first tab, follows the history entry, launches
 * the started screen and then inspects its list.
 */
package com.evvidor.hitlive.ui.recoment_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.MainActivity;
import com.facebook.drawee.SimpleImageView;

import org.junit.Test;

public class HistoryTest extends AppTest {

    /** The circles tab's head leads to the past events (F00.34 type "2"), each row with its picture and title only. */
    @Test
    public void pastEventsFromCirclesHead() throws Exception {
        loginPhoneUser("13840000001");
        final MainActivity main = startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.videos_tabs)).getChildAt(0).performClick();
        // The history entry exists only once the tab's content has been inflated, so the test
        // polls for it before clicking.
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_history_active) != null));
        main.findViewById(R.id.tv_history_active).performClick();
        final HistoryRecommentActivity history = launch(nextStarted());
        // Waits for both the data and laid-out child rows, because the isShown checks below need
        // views attached to a window.
        assertTrue(waitFor(() -> history.getViewListData().size() == 2 && find(history.getWindow().getDecorView(), ListView.class).getChildCount() > 0));
        ListView list = find(history.getWindow().getDecorView(), ListView.class);
        String[][] events = {{"春季歌手赛", "event3.png"}, {"新春直播季", "event4.png"}};
        for (int i = 0; i < events.length; i++) {
            // Each row is built afresh by the adapter at the header count plus i, so i = 0 is the
            // first event and not a header.
            View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            assertEquals(events[i][0], ((TextView) row.findViewById(R.id.quan_title)).getText().toString());
            SimpleImageView picture = row.findViewById(R.id.quan_big_photo);
            // The leading slash keeps a name such as "event3.png" from matching inside a longer
            // file name like "xevent3.png".
            assertTrue(String.valueOf(picture.getController()).contains("/" + events[i][1]));
        }
        // getChildAt counts from the first visible position, so this takes the list to be at its
        // top with the first event just after the headers.
        View shown = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(shown.findViewById(R.id.quan_title).isShown());
        assertFalse(shown.findViewById(R.id.quan_member_num).isShown());
        assertFalse(shown.findViewById(R.id.quan_hi_piao_num).isShown());
    }
}
