/*
 * Buys an emoji pack with diamonds from the self tab. A balance of 50 fails the 80-diamond row and
 * leads, after confirmation, to the recharge screen. The same balance buys the 30-diamond row,
 * after which the preferences and the expiry area are checked. The message helpers read a dialog's
 * text by walking its view tree depth first.
 */
package com.evvidor.hitlive.ui.userHome;

import static com.evvidor.hitlive.ui.userHome.MineAccountTest.confirm;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.fromSelfTab;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.list;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.row;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.text;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Buy the fashion-emoji pack with diamonds; too few diamonds lead to the recharge screen. */
public class ExpressionTest extends AppTest {

    @Test
    public void buyPackOrGoRecharge() throws Exception {
        String uid = loginPhoneUser("13911480061");
        // 50 diamonds is below row 2's price of 80 but covers row 1's 30, so one balance tests
        // both branches.
        server.setDiamonds(uid, 50);
        final ExpressionActivity exp = fromSelfTab(R.id.user_mine_biaoq);
        ListView l = list(exp, 3);
        // Before any purchase, the expiry area is hidden.
        assertEquals(View.GONE, exp.findViewById(R.id.expirssion_time_layout).getVisibility());
        assertEquals("时尚表情包 90天=80钻石", text(row(l, 2), R.id.tv_name));

        row(l, 2).performClick();
        assertEquals(exp.getString(R.string.account_not_enough), message());
        confirm();
        // Confirming the shortfall dialog starts the recharge screen.
        assertEquals(MineAccountActivity.class.getName(), nextStarted().getComponent().getClassName());

        row(l, 1).performClick();
        assertEquals("本次将花费30钻石，确定购买吗？", message());
        confirm();
        assertTrue(toastIs("开通成功"));
        UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(exp);
        // 50 − 30 = 20 diamonds remain.
        assertEquals("20", prefs.getSpUserAccount());
        assertEquals("1", prefs.getSpUserExpression());
        // The screen is expected to show the first ten characters of the stored expiry followed by
        // "到期".
        assertEquals(prefs.getSpUserExpirationt().substring(0, 10) + "到期", text(exp, R.id.expression_time));
        assertEquals(View.VISIBLE, exp.findViewById(R.id.expirssion_time_layout).getVisibility());
    }

    /** The message of the newest dialog: its first non-empty text that is not a button. */
    private static String message() {
        return firstText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String firstText(View v) {
        // Buttons are TextViews too, so they are excluded; empty texts are skipped so that an
        // empty title view does not win.
        if (v instanceof TextView && !(v instanceof Button) && ((TextView) v).length() > 0) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        // A null result tells the caller's loop to try the next sibling.
        return null;
    }
}
