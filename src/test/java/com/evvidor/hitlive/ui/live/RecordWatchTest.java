package com.evvidor.hitlive.ui.live;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.evvidor.hitlive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RecordWatchTest extends WatchRoom {

    /** A replay in the feed opens RecordWatchActivity, plays the recording to its end (going on after a pause), then shows the live-end summary. */
    @Test
    public void replayPlaysToTheEndThenSummary() throws Exception {
        loginPhoneUser("13900002401");
        String host = server.createUser("13900002402", "123456", "主播");
        String show = server.startLive(host, "回放");
        server.endLive(show);
        final RecordWatchActivity a = enter(show);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_record),
                ((TextView) a.findViewById(R.id.live_top_type)).getText().toString());
        assertTrue(waitFor(() -> a.mMediaPlayWrap.getDuration() >= 1000));
        room.pause().resume();
        Intent end = playUntilStart();
        assertEquals(LiveEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(2, end.getIntExtra("live_state", -1));
        assertTrue(a.isFinishing());
    }

    /** Error: the recording cannot be opened (deleted after entering) -> cant_watch_now, and the room closes after 3 s without a summary. */
    @Test
    public void unplayableReplayToastsAndCloses() throws Exception {
        loginPhoneUser("13900002411");
        String host = server.createUser("13900002412", "123456", "主播");
        String show = server.startLive(host, "回放");
        server.endLive(show);
        tapCover(hotFeed(), show);
        Intent next = waitForStart();
        server.post(server.login(host), "F00.51", "id", show);
        final RecordWatchActivity a = Robolectric.buildActivity(RecordWatchActivity.class, next).setup().get();
        final String cant = RuntimeEnvironment.getApplication().getString(R.string.cant_watch_now);
        assertTrue(waitFor(() -> ShadowToast.showedToast(cant)));
        assertFalse(a.isFinishing());
        idleFor(3000);
        assertTrue(a.isFinishing());
        assertNull(nextStarted());
    }
}
