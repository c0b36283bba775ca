/*
 * Exercises the profile editor opened from the self tab's edit button. It covers saving a nickname
 * with blanks stripped together with a new sex, refusing empty, over-long and already-used
 * nicknames, and the save prompt on the top-bar back. openEdit stores the main activity, the
 * editor's intent and the user id in fields. profile() uses that id to fetch the server's copy
 * with F00.11, so each test can compare it with the preferences and the screen.
 */
package com.evvidor.hitlive.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.ui.main.MainActivity;

import org.junit.Test;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Nickname and sex, from the self tab's "edit". */
public class EditUserInfoTest extends AppTest {
    MainActivity main;
    Intent editIntent;
    String uid;

    /** Opens the self tab of a new phone user and taps "edit". */
    EditUserInfoActivity openEdit(String mobile) throws Exception {
        uid = loginPhoneUser(mobile);
        main = startFromLauncher();
        main.findViewById(R.id.icon_self).performClick();
        idleFor(300);
        waitFor(() -> text(main, R.id.reds_head_id).length() > 0);
        main.findViewById(R.id.iv_edit).performClick();
        editIntent = nextStarted();
        return launch(editIntent);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Logs in as the user on each call and returns the raw F00.11 reply for the user's own
     * profile, so it can be read after the editor has finished.
     */
    String profile() {
        return server.post(server.login(uid), "F00.11", "fuid", uid);
    }

    /** A new nickname (blanks stripped) and "woman" are saved; the self tab shows them on return. */
    @Test
    public void nicknameAndSexAreSaved() throws Exception {
        final EditUserInfoActivity edit = openEdit("13642000300");
        // The defaults of a new phone user are shown before anything is edited.
        assertEquals("用户0300", text(edit, R.id.user_nick_name));
        assertEquals("男", text(edit, R.id.user_sex));
        ((EditText) edit.findViewById(R.id.user_nick_name)).setText("小 明 0300");
        assertEquals("小明0300", text(edit, R.id.user_nick_name));
        edit.findViewById(R.id.user_sex).performClick();
        // Tapping the sex row opens a popup window rather than a dialog, so the female option is
        // found through the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.user_set_sex_female).performClick();
        assertEquals("女", text(edit, R.id.user_sex));
        edit.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> edit.isFinishing()));
        // Matching the following photo key as well ensures the nickname field holds exactly this
        // value; the server stores the female choice as 1.
        assertTrue(profile().contains("\"nickname\":\"小明0300\",\"photo\""));
        assertTrue(profile().contains("\"sex\":\"1\""));
        assertEquals("小明0300", UserInfoPreUtil.getInstance(edit).getSpUserName());
        assertEquals("1", UserInfoPreUtil.getInstance(edit).getSpUserSex());

        // Handing the editor's result code to the main activity makes the self tab reload and show
        // the new nickname.
        shadowOf(main).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        assertTrue(waitFor(() -> "小明0300".equals(text(main, R.id.user_nickname))));
    }

    /** Empty, too long and taken nicknames are refused, and nothing changes on the server. */
    @Test
    public void badNicknamesAreRefused() throws Exception {
        // Another user already owns this nickname, so choosing it later must be refused by the
        // server.
        server.createUser("13642000311", "123456", "已有的名字0311");
        final EditUserInfoActivity edit = openEdit("13642000310");
        EditText nick = (EditText) edit.findViewById(R.id.user_nick_name);
        // Only blanks count as empty, since they are stripped before the check.
        nick.setText("   ");
        edit.findViewById(R.id.btn_next).performClick();
        assertEquals(edit.getString(R.string.user_basicinfo_complelete_register_edittext_input_null),
                ShadowToast.getTextOfLatestToast());

        // Sixteen characters are refused as too long; the 600 ms idle lets the text change be
        // handled before the submit.
        nick.setText("一二三四五六七八九十一二三四五六");
        idleFor(600);
        edit.findViewById(R.id.btn_next).performClick();
        assertEquals(edit.getString(R.string.user_basicinfo_complelete_register_edittext_input_over_length),
                ShadowToast.getTextOfLatestToast());

        nick.setText("已有的名字0311");
        idleFor(600);
        edit.findViewById(R.id.btn_next).performClick();
        // The taken-name refusal comes back from the server later, so the test waits for a toast
        // containing 昵称 instead of comparing a fixed resource string.
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast().contains("昵称")));
        assertFalse(edit.isFinishing());
        // Nothing was saved: the server and the preferences both keep the default nickname.
        assertTrue(profile().contains("\"nickname\":\"用户0310\""));
        assertEquals("用户0310", UserInfoPreUtil.getInstance(edit).getSpUserName());
    }

    /** The top-bar back asks to save only when something changed; "yes" saves, with no change it just closes. */
    @Test
    public void backAsksToSaveChanges() throws Exception {
        final EditUserInfoActivity edit = openEdit("13642000320");
        // With no change, back finishes at once with RESULT_OK and shows no dialog.
        edit.findViewById(R.id.btn_back).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // A fresh editor is launched directly, since the first one has finished.
        final EditUserInfoActivity again = launch(new Intent(main, EditUserInfoActivity.class));
        ((EditText) again.findViewById(R.id.user_nick_name)).setText("改过了0320");
        again.findViewById(R.id.btn_back).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a TextView carrying the is_save question; only the positive button
        // saves and closes.
        assertEquals(again.getString(R.string.is_save), ((TextView) shadowOf(ask).getView()).getText().toString());
        assertFalse(again.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> again.isFinishing()));
        assertTrue(profile().contains("\"nickname\":\"改过了0320\""));
    }
}
