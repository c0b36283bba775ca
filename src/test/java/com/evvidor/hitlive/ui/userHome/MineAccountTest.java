package com.evvidor.hitlive.ui.userHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.alipay.sdk.app.PayTask;
import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.pubUse.QaWebViewActivity;
import com.evvidor.hitlive.ui.config.ContactUsActivity;
import com.evvidor.hitlive.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge diamonds (Alipay; WeChat in WXPayEntryTest). Helpers here are shared by the wallet tests. */
public class MineAccountTest extends AppTest {

    /** As the app goes: the home screen, its self tab, a tap on one of that tab's rows; returns the screen it starts. */
    public static <T extends Activity> T fromSelfTab(final int rowId) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.icon_self).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.item_video_num) != null
                && ((TextView) main.findViewById(R.id.item_video_num)).length() > 0));
        while (nextStarted() != null) {
        }
        main.findViewById(rowId).performClick();
        return launch(waitForStart());
    }

    /** The list of a list screen, once its adapter holds at least n rows (header and footer count). */
    public static ListView list(Activity a, final int n) {
        final ListView[] l = new ListView[1];
        assertTrue(waitFor(() -> (l[0] = findList(a.getWindow().getDecorView())) != null && l[0].getCount() >= n));
        return l[0];
    }

    /** Row i of the list (header counted), as its adapter builds it. */
    public static View row(ListView l, int i) {
        return l.getAdapter().getView(i, null, l);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static boolean toastIs(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses the positive (right) button of the newest dialog. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast while the clock runs on, so the app's 5 s re-query can happen. */
    public static boolean toastAfterRetry(String text) {
        return waitFor(() -> {
            idleFor(100);
            return text.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Taps a recharge row, then a payment row of the sheet it opens. */
    public static void paySheet(View row, int payRowId) {
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(payRowId).performClick();
    }

    @Test
    public void rechargeUnpaidThenPaidWithBonus() throws Exception {
        final String uid = loginPhoneUser("13911480001");
        final MineAccountActivity acc = fromSelfTab(R.id.user_money_item);
        ListView l = list(acc, 6);
        assertEquals("0", text(acc, R.id.user_account));
        assertEquals("¥30", text(row(l, 2), R.id.account_price));

        // Alipay stand-in answers unpaid: the order exists, no diamonds, "cancelled".
        paySheet(row(l, 2), R.id.ll_dialog_alipay);
        assertTrue(toastIs("支付已取消"));
        final String unpaid = server.lastOrderId(uid);
        assertNotNull(unpaid);
        assertEquals("0", text(acc, R.id.user_account));

        PayTask.testPaid = true;
        try {
            idleFor(600);
            paySheet(row(l, 2), R.id.ll_dialog_alipay);
            assertTrue(waitFor(() -> !unpaid.equals(server.lastOrderId(uid))));
            server.markPaid(server.lastOrderId(uid));
            assertTrue(toastAfterRetry("充值钻石成功,赠送10钻石"));
        } finally {
            PayTask.testPaid = false;
        }
        assertTrue(waitFor(() -> "310".equals(text(acc, R.id.user_account))));
        assertEquals("310", UserInfoPreUtil.getInstance(acc).getSpUserAccount());

        acc.findViewById(R.id.tv_question_url).performClick();
        Intent faq = nextStarted();
        assertEquals(QaWebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertTrue(faq.getStringExtra(QaWebViewActivity.WEB_URL).endsWith("faq.html"));
    }

    /** F00.77 answers "not yet": one re-query after 5 s; if that one is still unpaid, the "contact us" dialog. */
    @Test
    public void unconfirmedOrderIsQueriedOnceMoreThenOffersContact() throws Exception {
        final String uid = loginPhoneUser("13911480002");
        final MineAccountActivity acc = launch(new Intent(RuntimeEnvironment.getApplication(), MineAccountActivity.class));
        ListView l = list(acc, 6);
        PayTask.testPaid = true;
        try {
            int n = ShadowDialog.getShownDialogs().size();
            paySheet(row(l, 1), R.id.ll_dialog_alipay);
            queried(n);
            server.markPaid(server.lastOrderId(uid));
            assertTrue(toastAfterRetry("充值钻石成功"));
            assertTrue(waitFor(() -> "60".equals(text(acc, R.id.user_account))));

            idleFor(600);
            n = ShadowDialog.getShownDialogs().size();
            paySheet(row(l, 1), R.id.ll_dialog_alipay);
            n = queried(n);
            idleFor(5000);
            queried(n);
        } finally {
            PayTask.testPaid = false;
        }
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(acc.getString(R.string.didnt_getpay_result_more),
                result.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm();
        assertEquals(ContactUsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("60", text(acc, R.id.user_account));
    }

    /** An order refused for the login (-199): the blocking "paying" dialog closes, the re-login dialog is the only prompt. */
    @Test
    public void orderWithDeadTokenClosesPayingDialogSilently() throws Exception {
        loginPhoneUser("13911480003");
        MineAccountActivity acc = launch(new Intent(RuntimeEnvironment.getApplication(), MineAccountActivity.class));
        ListView l = list(acc, 6);
        UserInfoPreUtil.getInstance(acc).setSpUserToken("expired");
        paySheet(row(l, 1), R.id.ll_dialog_alipay);
        final Dialog paying = ShadowDialog.getLatestDialog();
        assertEquals(acc.getString(R.string.dialog_paing), text(paying.getWindow().getDecorView(), R.id.tv_pay_state));
        assertTrue(waitFor(() -> !paying.isShowing()));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.single_button));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the first order query (F00.77, shown with a progress dialog) after the from-th dialog is answered. */
    private static int queried(final int from) {
        final int[] at = new int[1];
        assertTrue(waitFor(() -> {
            List<Dialog> all = ShadowDialog.getShownDialogs();
            for (at[0] = from; at[0] < all.size(); at[0]++) {
                if (all.get(at[0]) instanceof ProgressDialog) return !all.get(at[0]).isShowing();
            }
            return false;
        }));
        return at[0] + 1;
    }
}
