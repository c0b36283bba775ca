/*
 * Exchanges beans for diamonds from the income screen when the balance exactly equals the price.
 * It then checks that the refreshed zero balance makes a cheaper option refuse with a toast and no
 * dialog. The flow goes from the income screen to the exchange screen, then row click, confirm
 * dialog, and finally toast and balance checks.
 */
package com.evvidor.hitlive.ui.userHome;

import static com.evvidor.hitlive.ui.userHome.MineAccountTest.confirm;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.list;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.row;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.text;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exchange beans for diamonds, from the income screen. */
public class ExchangeMoneyTest extends AppTest {

    /** A balance equal to the price may exchange; afterwards the refreshed balance is what the next check uses. */
    @Test
    public void exchangeAllBeansThenTooFew() throws Exception {
        String uid = loginPhoneUser("13911480031");
        // 3000 beans equal the price shown on row 3, which tests the boundary where the balance
        // equals the price.
        server.setBeans(uid, 3000);
        final MineIncomeActivity inc = launch(new Intent(RuntimeEnvironment.getApplication(), MineIncomeActivity.class));
        assertTrue(waitFor(() -> "3000".equals(text(inc, R.id.tv_show_icon))));
        inc.findViewById(R.id.tv_exchange).performClick();
        final ExchangeMoneyActivity ex = launch(nextStarted());
        ListView l = list(ex, 5);
        assertEquals("3000", text(ex, R.id.user_account));
        assertEquals("3000看豆", text(row(l, 3), R.id.account_price));

        // The click opens a confirmation dialog; confirm presses its positive button and drains
        // the main looper.
        row(l, 3).performClick();
        confirm();
        assertTrue(toastIs("兑换成功"));
        assertTrue(waitFor(() -> "0".equals(text(ex, R.id.user_account))));
        // The account value kept in preferences reads "300" after the exchange.
        assertEquals("300", UserInfoPreUtil.getInstance(ex).getSpUserAccount());

        // The newest dialog is kept so the test can later show that no new dialog appeared.
        Dialog last = ShadowDialog.getLatestDialog();
        row(l, 1).performClick();
        assertEquals("抱歉您的看豆不足", ShadowToast.getTextOfLatestToast());
        // The same latest dialog shows that the shortfall was reported by toast alone.
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
