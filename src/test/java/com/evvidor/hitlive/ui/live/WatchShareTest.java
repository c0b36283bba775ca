/*
 * Shares a live room from its share button. WeChat is refused with a toast and nothing starts,
 * while QQ gets a send intent with the room's subject, text and link. The viewer's F00.69 reply
 * shows cost 0 before the QQ share and cost 10 after it, which ties the server's record to that
 * share.
 */
package com.evvidor.hitlive.ui.live;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;

import com.evvidor.hitlive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WatchShareTest extends WatchRoom {

    /** The room's share button -> ShareDialog -> QQ gets the room's texts and link (UMeng stand-in) -> F00.15 type 2; WeChat missing -> toast, nothing sent. */
    @Test
    public void shareTheRoomReportsTheShare() throws Exception {
        String me = loginPhoneUser("13900002701");
        String host = server.createUser("13900002702", "123456", "主播");
        String show = server.startLive(host, "分享我");
        final LiveWatchActivity a = enter(show);

        a.findViewById(R.id.live_botton_share_tool).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_weixin).performClick();
        // The WeChat tap only toasts: 600 ms later no screen has started and the viewer's F00.69
        // cost is still 0.
        assertEquals("您未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());
        idleFor(600);
        assertNull(nextStarted());
        assertTrue(server.post(server.login(me), "F00.69").contains("\"cost\":0"));

        a.findViewById(R.id.live_botton_share_tool).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        Intent sent = waitForStart();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("主播的直播，好high！", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("看东方-手机直播：分享我，来自主播"));
        // The link in the shared text carries the show id as its id parameter.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("?id=" + show));
        assertTrue(waitFor(() -> server.post(server.login(me), "F00.69").contains("\"cost\":10")));
    }
}
