package com.evvidor.hitlive.ui.live;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.rongClouds.IMHelper;
import com.evvidor.hitlive.ui.main.MainActivity;
import com.evvidor.hitlive.ui.main.fragment.HotFragment;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.rong.imlib.RongIMClient;

/** Helpers of the watch-side tests: the home feed's cover tap, a room's controller, the IM stand-in as this and another client. */
abstract class WatchRoom extends AppTest {
    ActivityController<? extends BaseWatchAvtivity> room;

    /** The home feed (hot page) with every show; its list loaded. */
    static HotFragment hotFeed() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HotFragment[] hot = new HotFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f != null && f.getChildFragmentManager().getFragments() != null)
                    for (Fragment c : f.getChildFragmentManager().getFragments())
                        if (c instanceof HotFragment) hot[0] = (HotFragment) c;
            return hot[0] != null && hot[0].getViewListData().size() > 0;
        });
        return hot[0];
    }

    /** Taps the cover of a show in the feed, as a user does; scrolls down (more pages) until the show is listed. */
    static void tapCover(HotFragment hot, String showId) {
        ListView lv = (ListView) hot.getListView();
        for (int page = 0; page < 20; page++) {
            for (int i = 0; i < hot.getViewListData().size(); i++) {
                if (showId.equals(((VideoVo) hot.getViewListData().get(i)).getId())) {
                    View item = lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
                    item.findViewById(R.id.video_big_photo).performClick();
                    return;
                }
            }
            final int n = hot.getViewListData().size();
            for (int k = 0; k < 200 && lv.getLastVisiblePosition() < lv.getCount() - 1; k++) lv.scrollListBy(300);
            if (!waitFor(() -> hot.getViewListData().size() > n)) break;
        }
        throw new AssertionError("show " + showId + " not in the feed");
    }

    /** From the feed cover to the room the app opens (LiveWatch or RecordWatch), set up. */
    @SuppressWarnings("unchecked")
    <T extends BaseWatchAvtivity> T enter(String showId) throws Exception {
        tapCover(hotFeed(), showId);
        Intent next = waitForStart();
        assertNotNull(next);
        Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
        room = Robolectric.buildActivity(c, next).setup();
        return (T) room.get();
    }

    /** Like waitFor, while the clock runs on (playback, delayed posts), 300 ms a round. */
    static boolean playUntil(java.util.concurrent.Callable<Boolean> condition) {
        return waitFor(() -> {
            idleFor(300);
            return condition.call();
        });
    }

    /** Plays on until the app starts a screen; its intent. */
    static Intent playUntilStart() {
        final Intent[] next = new Intent[1];
        playUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The room as the system ends it after finish(). */
    void closeRoom() {
        room.pause().stop().destroy();
    }

    /** The IM login the app runs after sign-in (F00.05, then connect), for the saved user. */
    static void connectIm(String uid) {
        IMHelper im = IMHelper.getInstance(RuntimeEnvironment.getApplication());
        im.setLoginOut(false);
        im.setLoginTImSucessed(false);
        im.setLoging(false);
        im.LoginToIMServer();
        waitFor(() -> im.isLoginTImSucessed() && uid.equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    /** Another client of the IM service: joins a room, or sends a chatroom message (MsgVo JSON as extra). */
    static JsonObject im(String uid, String op, String... kv) {
        JsonObject in = new JsonObject();
        in.addProperty("token", server.imToken(uid));
        for (int i = 0; i + 1 < kv.length; i += 2) in.addProperty(kv[i], kv[i + 1]);
        return com.google.gson.JsonParser.parseString(new com.google.gson.Gson().toJson(server.im.handle(op, in))).getAsJsonObject();
    }
}
