package com.evvidor.hitlive.ui.recoment_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryTest extends AppTest {

    /** J72: the circles tab's head leads to the past events, listed by F00.34 type "2". */
    @Test
    public void pastEventsFromCirclesHead() throws Exception {
        String uid = loginPhoneUser("13840000001");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.videos_tabs)).getChildAt(0).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_history_active) != null));
        main.findViewById(R.id.tv_history_active).performClick();
        final HistoryRecommentActivity history = launch(nextStarted());
        assertTrue(waitFor(() -> history.getViewListData().size() > 0));
        String past = server.post(server.login(uid), "F00.34", "type", "2");
        assertEquals(past.split("\"id\"").length - 1, history.getViewListData().size());
    }
}
