/*
 * Tests sending gifts in a watched live room. A big gift is paid from the balance. Full-screen
 * gifts are played one after another and each leaves a chat line. A combo gift, the no-selection
 * toast and the too-little-balance dialog are checked as well. The helpers wait for the gift
 * panel, tap a gift by its label, read the stored balance and strip the badge from a chat row; the
 * results are compared with the F00.91 figures for viewer and host.
 */
package com.evvidor.hitlive.ui.live;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.ui.userHome.MineAccountActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GiftTest extends WatchRoom {

    /** Opens the gift panel from the room's gift button (F00.35 when the list is not loaded yet). */
    static AlertDialog openGifts(BaseWatchAvtivity a) {
        // The dialog shown before the tap is remembered, so the wait ends only on a new dialog
        // that contains the send button.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.live_botton_gift).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_send) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the gift named name on the panel's first page. */
    static void pick(AlertDialog panel, String name) {
        // Only the panel's first page is searched, building each cell through the adapter; a name
        // not found there fails the test with that name.
        GridView grid = (GridView) ((ViewPager) panel.findViewById(R.id.vPagerGift)).getChildAt(0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) cell.findViewById(R.id.tv_pop_star_des)).getText().toString())) {
                cell.findViewById(R.id.iv_pop_star).performClick();
                return;
            }
        }
        throw new AssertionError(name);
    }

    static String balance() {
        return UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).getSpUserAccount();
    }

    /** A big gift (type 2) is paid from the balance with F00.78; the panel closes, the host gets the beans and the room's counter shows them (IM type 4). */
    @Test
    public void sendBigGiftChargesBalanceAndUpdatesRoom() throws Exception {
        String me = loginPhoneUser("13900002601");
        // With 600 diamonds before and 80 after, the gift costs 520, which the host's counter and
        // showcoin must also show.
        server.setDiamonds(me, 600);
        // The IM connection carries the room message that updates the host's bean counter.
        connectIm(me);
        String host = server.createUser("13900002602", "123456", "主播");
        String show = server.startLive(host, "礼物");
        final LiveWatchActivity a = enter(show);
        AlertDialog panel = openGifts(a);
        assertTrue(((TextView) panel.findViewById(R.id.account)).getText().toString().contains("600"));
        pick(panel, "跑车");
        panel.findViewById(R.id.pay_send).performClick();
        assertFalse(panel.isShowing());
        assertEquals("80", balance());
        final TextView beans = (TextView) a.findViewById(R.id.live_top_m_number);
        assertTrue(waitFor(() -> "520".equals(beans.getText().toString())));
        // The trailing comma makes the match exact, so a larger number that merely starts with
        // these digits does not pass.
        assertTrue(server.post(server.login(me), "F00.91").contains("\"account\":80,"));
        assertTrue(server.post(server.login(host), "F00.91").contains("\"showcoin\":520,"));
    }

    /** Full-screen gifts play in turn, also after one without its own picture; each leaves a chat line showing the gift's picture, not its tag. */
    @Test
    public void fullScreenGiftsPlayInTurn() throws Exception {
        String me = loginPhoneUser("13900002621");
        // The balance is set high enough for both gifts.
        server.setDiamonds(me, 1834);
        connectIm(me);
        String host = server.createUser("13900002622", "123456", "主播");
        final LiveWatchActivity a = enter(server.startLive(host, "礼物"));
        for (String gift : new String[] {"跑车", "游艇"}) {
            // Idling between rounds lets the previous send and panel close be processed before the
            // next panel opens.
            idleFor(600);
            AlertDialog panel = openGifts(a);
            pick(panel, gift);
            panel.findViewById(R.id.pay_send).performClick();
        }
        final View big = a.findViewById(R.id.gift_big_bg);
        // The full-screen view must appear while time is played forward.
        assertTrue(playUntil(() -> big.getVisibility() == View.VISIBLE));
        final ListView chat = (ListView) a.findViewById(R.id.live_botton_chat_list);
        // Each line ends with U+FFFC, the object replacement character marking an inline image
        // span; the second gift's line is last, so the lines follow the sending order.
        assertTrue(playUntil(() -> "送了一个游艇\uFFFC".equals(line(chat, chat.getAdapter().getCount() - 1))));
        assertEquals("送了一个跑车\uFFFC", line(chat, chat.getAdapter().getCount() - 2));
    }

    /** The text that row i of the room's chat shows after the badge. */
    static String line(ListView chat, int i) {
        String shown = ((TextView) chat.getAdapter().getView(i, null, chat).findViewById(R.id.comment_content)).getText().toString();
        // The badge ends at the first space; with no space, indexOf gives -1 and the whole text is
        // returned.
        return shown.substring(shown.indexOf(' ') + 1);
    }

    /** Checks: no gift picked; a combo gift (type 1) batches taps into one F00.78 per second; too little balance -> pay_not_money -> recharge. */
    @Test
    public void comboGiftAndTooLittleBalance() throws Exception {
        String me = loginPhoneUser("13900002611");
        // Starting from 5 diamonds, three roses leave 2 and give the host 3, so each rose costs 1
        // and the later big gift cannot be paid.
        server.setDiamonds(me, 5);
        String host = server.createUser("13900002612", "123456", "主播");
        String show = server.startLive(host, "连送");
        final LiveWatchActivity a = enter(show);
        AlertDialog panel = openGifts(a);
        // Sending with nothing picked only shows a toast.
        panel.findViewById(R.id.pay_send).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.live_select_gift_frist), ShadowToast.getTextOfLatestToast());

        pick(panel, "玫瑰");
        idleFor(600);
        panel.findViewById(R.id.pay_send).performClick();
        // After a combo gift is sent, the panel shows the combo button, and each tap on it sends
        // one more.
        View combo = panel.findViewById(R.id.live_send_gift);
        assertEquals(View.VISIBLE, combo.getVisibility());
        combo.performClick();
        combo.performClick();
        assertEquals("2", balance());
        // The taps are gathered and sent together once a second, so a second of idling lets F00.78
        // go out before the host's total is polled.
        idleFor(1000);
        final String ht = server.login(host);
        assertTrue(waitFor(() -> server.post(ht, "F00.91").contains("\"showcoin\":3,")));

        pick(panel, "跑车");
        idleFor(600);
        // The dialog shown before the send is remembered so the check can prove a new one
        // appeared.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        panel.findViewById(R.id.pay_send).performClick();
        AlertDialog low = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, low);
        // The balance is unchanged because the gift was not paid.
        assertEquals("2", balance());
        // The positive button leads to the account page to recharge.
        low.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MineAccountActivity.class.getName(), waitForStart().getComponent().getClassName());
    }
}
