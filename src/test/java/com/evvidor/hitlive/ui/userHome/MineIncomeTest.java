/*
 * Checks the income screen against the test server: a logged-in user gets a bean balance and one
 * gift from a second user, then the screen is opened from the self tab. Its totals are compared
 * with those numbers, and each of its three buttons is clicked in turn to check which screen it
 * starts and the values it passes on.
 */
package com.evvidor.hitlive.ui.userHome;

import static com.evvidor.hitlive.ui.userHome.MineAccountTest.fromSelfTab;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.QaWebViewActivity;

import org.junit.Test;

/** My income (beans, cash value, today's beans) and its ways on. */
public class MineIncomeTest extends AppTest {

    @Test
    public void incomeShowsTheWalletAndHandsItOn() throws Exception {
        String uid = loginPhoneUser("13911480021");
        // The 2480 set here plus the 520 the gift brings in today gives the 3000 shown; at 25
        // beans to a yuan, as the description states, 3000 becomes 120.00.
        server.setBeans(uid, 2480);
        String fan = server.createUser("13911480022", "123456", "送礼的");
        server.setDiamonds(fan, 1000);
        server.post(server.login(fan), "F00.78", "gift", "5", "friend", uid, "nums", "1");

        final MineIncomeActivity inc = fromSelfTab(R.id.user_mine_income);
        // The cached balance gives the same estimate first; today's beans come only with F00.91.
        assertTrue(waitFor(() -> "520".equals(text(inc, R.id.today_show_icon))));
        assertEquals("120.00", text(inc, R.id.money_num));
        assertEquals("3000", text(inc, R.id.tv_show_icon));
        assertTrue(text(inc, R.id.tv_show_desc).contains("25看豆"));

        // Each nextStarted call reads the intent started by the click just before it, so each
        // click must stay paired with its checks in this order.
        inc.findViewById(R.id.tv_exchange).performClick();
        Intent next = nextStarted();
        assertEquals(ExchangeMoneyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3000", next.getStringExtra("show_coin"));
        inc.findViewById(R.id.weixin_deposit).performClick();
        next = nextStarted();
        assertEquals(WeiXinDespActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("120.00", next.getStringExtra("cash_num"));
        assertEquals("0", next.getStringExtra("desp_limt"));
        inc.findViewById(R.id.btn_next).performClick();
        assertTrue(nextStarted().getStringExtra(QaWebViewActivity.WEB_URL).endsWith("faq.html"));
    }
}
