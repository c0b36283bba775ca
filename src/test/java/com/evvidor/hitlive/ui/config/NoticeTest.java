/*
 * Checks the notification settings page in two steps. A per-user switch is saved with F00.23 when
 * the next button is pressed. Then the master switch in the list head blocks per-row changes and
 * is saved off when the page is left by back. The helpers find the ListView inside the page's
 * container, pick a row by the followed user's nickname and read each follow's push flag from
 * F00.25.
 */
package com.evvidor.hitlive.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvidor.hitlive.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NoticeTest extends ConfigScreens {

    /** One followed user's switch is saved (F00.23); with the master switch off rows can't change, and back saves it off. */
    @Test
    public void switchesAreSaved() throws Exception {
        String me = loginPhoneUser("13820000006");
        String first = server.createUser("13820000007", "123456", "关注甲");
        String second = server.createUser("13820000008", "123456", "关注乙");
        String token = server.login(me);
        // F00.13 with type 1 is sent for each created user so that both show up as rows on the
        // page.
        server.post(token, "F00.13", "fuid", first, "type", "1");
        server.post(token, "F00.13", "fuid", second, "type", "1");

        final NoticeCotrolActivity page = openRow(R.id.config_notice_msg);
        // Waiting for the second row ensures the list has been filled from the server before any
        // row is tapped.
        assertTrue(waitFor(() -> row(page, "关注乙") != null));
        row(page, "关注甲").findViewById(R.id.follow_switch).performClick();
        page.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> page.isFinishing()));
        // Only the tapped row changed: its flag is now 0 while the untouched row keeps 1.
        assertEquals("0", push(token, me, first));
        assertEquals("1", push(token, me, second));

        final NoticeCotrolActivity again = openRow(R.id.config_notice_msg);
        assertTrue(waitFor(() -> row(again, "关注乙") != null));
        list(again).getChildAt(0).findViewById(R.id.follow_switch).performClick(); // the head: the master switch
        row(again, "关注乙").findViewById(R.id.follow_switch).performClick();
        // With the master switch off, tapping a row only shows this toast.
        assertEquals("请打开上面的通知", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.btn_back).performClick();
        assertTrue(again.isFinishing());
        // The master setting is saved after the page has finished, so F00.24 is polled until push
        // reads 0.
        assertTrue(waitFor(() -> server.post(token, "F00.24").contains("\"push\":\"0\"")));
    }

    private static ListView list(NoticeCotrolActivity page) {
        ViewGroup container = page.findViewById(R.id.container_view);
        return find(container);
    }

    /**
     * Depth-first search that returns the first ListView among the group's descendants, or null if
     * there is none; row then treats a null list as having no rows.
     */
    private static ListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            ListView found = v instanceof ListView ? (ListView) v : v instanceof ViewGroup ? find((ViewGroup) v) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the followed user with this nickname, or null. */
    private static View row(NoticeCotrolActivity page, String nickname) {
        ListView list = list(page);
        // Only rows attached as list children are searched, so a row outside the visible range is
        // not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.user_name);
            if (name != null && nickname.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The per-user push flag that the server keeps (F00.25). */
    private static String push(String token, String me, String followed) throws Exception {
        // Reads body.detail from the F00.25 reply for the test user; returns null when the
        // followed id has no entry.
        JSONArray rows = new JSONObject(server.post(token, "F00.25", "fuid", me)).getJSONObject("body").getJSONArray("detail");
        for (int i = 0; i < rows.length(); i++) {
            if (followed.equals(rows.getJSONObject(i).getString("userid"))) {
                return rows.getJSONObject(i).getString("push");
            }
        }
        return null;
    }
}
