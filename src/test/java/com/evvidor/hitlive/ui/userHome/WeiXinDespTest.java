/*
 * Runs the withdrawal path from the income screen to the WeChat withdraw screen and back: the
 * amount form's checks are tried in order, one amount is accepted, and a second withdrawal on the
 * same day is refused. The income screen is reached by a direct launch here, and results between
 * the two screens are delivered by hand.
 */
package com.evvidor.hitlive.ui.userHome;

import static com.evvidor.hitlive.ui.userHome.MineAccountTest.text;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Withdraw cash to WeChat (UMeng OAuth gives the openid), once a day. */
public class WeiXinDespTest extends AppTest {

    @Test
    public void withdrawChecksInOrderThenOncePerDay() throws Exception {
        String uid = loginPhoneUser("13911480041");
        server.setBeans(uid, 2600);
        final MineIncomeActivity inc = launch(new Intent(RuntimeEnvironment.getApplication(), MineIncomeActivity.class));
        // 2600 beans at 25 to a yuan give 104.00, which is passed on and shown as the account on
        // the withdraw screen.
        assertTrue(waitFor(() -> "104.00".equals(text(inc, R.id.money_num))));
        inc.findViewById(R.id.weixin_deposit).performClick();
        Intent toDesp = nextStarted();
        WeiXinDespActivity desp = launch(toDesp);
        assertEquals("104.00", text(desp, R.id.user_account));

        // Each amount fails one check: empty, under 100, over 500, over the 104.00 available; 100
        // then passes all of them.
        submit(desp, "", "请填写你要提现的金额");
        submit(desp, "99", "超过100可提现");
        submit(desp, "501", "一次最多可提现500元");
        submit(desp, "105", "您的可提现金额不足");
        submit(desp, "100", null);
        assertTrue(toastIs("提现申请提交成功"));
        assertTrue(server.post(server.login(uid), "F00.91").contains("\"showcoin\":100"));

        desp.onBackPressed();
        shadowOf(inc).receiveResult(toDesp, Activity.RESULT_CANCELED, null);
        // 104.00 less the 100 withdrawn leaves 4.00 once the income screen reloads.
        assertTrue(waitFor(() -> "4.00".equals(text(inc, R.id.money_num))));
        idleFor(600);
        inc.findViewById(R.id.weixin_deposit).performClick();
        submit(launch(nextStarted()), "100", "您今日不可提现");
    }

    /** Types the amount and taps "withdraw"; checks the toast when one is given. */
    private static void submit(Activity desp, String amount, String toast) {
        idleFor(600);
        ((EditText) desp.findViewById(R.id.desp_num)).setText(amount);
        desp.findViewById(R.id.tv_submit).performClick();
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
