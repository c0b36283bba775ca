/*
 * Walks a WeChat payment on the account screen through three rounds, all on the same row. With no
 * WeChat package installed, the pay sheet only toasts and no order is made. With the package
 * installed, the app starts WXPayEntryActivity, which reports a cancelled payment and finishes.
 * With WXAPIFactory.testPaid set, a new order is marked paid on the server and the balance shown
 * rises.
 */
package com.evvidor.hitlive.wxapi;

import static com.evvidor.hitlive.ui.userHome.MineAccountTest.list;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.paySheet;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.row;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.text;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.toastAfterRetry;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.userHome.MineAccountActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pay result that WeChat hands to WXPayEntryActivity. */
public class WXPayEntryTest extends AppTest {

    @Test
    public void wechatPayNeedsWechatThenCancelledThenPaid() throws Exception {
        final String uid = loginPhoneUser("13911480011");
        final MineAccountActivity acc = launch(new Intent(RuntimeEnvironment.getApplication(), MineAccountActivity.class));
        ListView l = list(acc, 6);

        paySheet(row(l, 2), R.id.ll_dialog_weixin);
        assertEquals("您未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastOrderId(uid));

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm is what lets the second round reach WeChat.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        idleFor(600);
        paySheet(row(l, 2), R.id.ll_dialog_weixin);
        Intent result = waitForStart();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        WXPayEntryActivity entry = launch(result);
        assertTrue(entry.isFinishing());
        assertTrue(toastIs("支付已取消"));
        // Kept to tell orders apart, because the third round must create a new one.
        final String unpaid = server.lastOrderId(uid);

        WXAPIFactory.testPaid = true;
        try {
            idleFor(600);
            paySheet(row(l, 2), R.id.ll_dialog_weixin);
            result = waitForStart();
            // The server only sees the new order once the app's request arrives, so this waits for
            // it before marking it paid.
            assertTrue(waitFor(() -> !unpaid.equals(server.lastOrderId(uid))));
            server.markPaid(server.lastOrderId(uid));
            launch(result);
            assertTrue(toastAfterRetry("充值钻石成功,赠送10钻石"));
        } finally {
            WXAPIFactory.testPaid = false;
        }
        assertTrue(waitFor(() -> "310".equals(text(acc, R.id.user_account))));
    }
}
