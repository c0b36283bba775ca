/*
 * Gives the user beans, files a withdrawal of 150 on the server, then opens the withdraw screen's
 * records page. It checks the total and, on the first record, the amount, year, state text and
 * description. Rows are built through the adapter with the MineAccountTest helpers.
 */
package com.evvidor.hitlive.ui.userHome;

import static com.evvidor.hitlive.ui.userHome.MineAccountTest.list;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.row;
import static com.evvidor.hitlive.ui.userHome.MineAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The withdrawal records, from the withdraw screen's "records" button. */
public class DespReoderTest extends AppTest {

    @Test
    public void recordsShowTotalAndStateOfEachWithdrawal() throws Exception {
        String uid = loginPhoneUser("13911480051");
        server.setBeans(uid, 5000);
        // The withdrawal is posted straight to the server, so the records page has exactly this
        // entry to show.
        server.post(server.login(uid), "F00.71", "openid", "wx-openid", "money", "150");

        WeiXinDespActivity desp = launch(new Intent(RuntimeEnvironment.getApplication(), WeiXinDespActivity.class));
        desp.findViewById(R.id.btn_next).performClick();
        DespReoderActivity rec = launch(nextStarted());
        // Index 1 is read as the first record, with one row of the adapter ahead of it.
        ListView l = list(rec, 2);
        assertTrue(waitFor(() -> "150.00".equals(text(rec, R.id.desp_num))));
        View first = row(l, 1);
        assertEquals("¥150", text(first, R.id.tv_money));
        // The year is taken from the calendar at run time, so the check does not depend on when
        // the test runs.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", text(first, R.id.tv_time_line));
        assertEquals(rec.getString(R.string.desp_indedication), text(first, R.id.tv_desp_result));
        assertEquals(rec.getString(R.string.desp_indedication_desc1) + "150", text(first, R.id.tv_desc));
    }
}
