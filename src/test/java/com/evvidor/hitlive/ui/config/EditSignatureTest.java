/*
 * Drives the signature editor, reached from the self tab through the profile editor, and checks
 * three things: the remaining-character counter, saving to both the server and the preferences,
 * and the prompt on leaving with an unsaved change. openSignature logs in and walks the screens.
 * It keeps the user id, the profile editor and the intent that opened the signature editor in
 * fields, so the tests can query the server profile and hand the editor's result back to the
 * profile editor.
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

import org.robolectric.shadows.ShadowAlertDialog;

/** The signature, from the signature row of the edit screen. */
public class EditSignatureTest extends AppTest {
    String uid;
    EditUserInfoActivity edit;
    Intent signIntent;

    /**
     * Waits for the self tab to show a non-empty reds_head_id before tapping edit, so the tap
     * comes after the profile has loaded; each screen is launched from the intent the previous tap
     * started.
     */
    EditSignatureActivity openSignature(String mobile) throws Exception {
        uid = loginPhoneUser(mobile);
        final MainActivity main = startFromLauncher();
        main.findViewById(R.id.icon_self).performClick();
        idleFor(300);
        waitFor(() -> text(main, R.id.reds_head_id).length() > 0);
        main.findViewById(R.id.iv_edit).performClick();
        edit = launch(nextStarted());
        edit.findViewById(R.id.user_reason).performClick();
        signIntent = nextStarted();
        return launch(signIntent);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The counter counts what is left of 20 after blanks are stripped; the saved signature shows on the edit screen. */
    @Test
    public void signatureIsSavedAndShown() throws Exception {
        final EditSignatureActivity sign = openSignature("13642000400");
        assertEquals("(20/20)", text(sign, R.id.singature_numbs));
        ((EditText) sign.findViewById(R.id.user_signature)).setText("今天 也要 加油");
        // Blanks are dropped as the text is typed, leaving six characters, so the counter reads 20
        // minus 6, that is 14.
        assertEquals("今天也要加油", text(sign, R.id.user_signature));
        assertEquals("(14/20)", text(sign, R.id.singature_numbs));
        sign.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> sign.isFinishing()));
        // F00.11 with the user's own id returns the profile, whose remark field holds the saved
        // signature.
        assertTrue(server.post(server.login(uid), "F00.11", "fuid", uid).contains("\"remark\":\"今天也要加油\""));
        assertEquals("今天也要加油", UserInfoPreUtil.getInstance(sign).getSpUserSignature());

        // The finished editor's result code is handed to the profile editor by hand, which makes
        // it show the new signature on its row.
        shadowOf(edit).receiveResult(signIntent, shadowOf(sign).getResultCode(), null);
        assertEquals("今天也要加油", text(edit, R.id.user_reason));

        // a second visit starts from the saved signature
        EditSignatureActivity again = launch(new Intent(edit, EditSignatureActivity.class));
        assertEquals("今天也要加油", text(again, R.id.user_signature));
        assertEquals("(14/20)", text(again, R.id.singature_numbs));
    }

    /** Leaving with a change, by Back or the top bar, asks to save; "no" leaves the server's signature alone. */
    @Test
    public void backWithChangeAsksAndNoKeepsOld() throws Exception {
        final EditSignatureActivity sign = openSignature("13642000410");
        ((EditText) sign.findViewById(R.id.user_signature)).setText("不想保存");
        // Back with an unsaved change shows a dialog instead of finishing; the dialog is dismissed
        // so the top-bar back can be tried as well.
        sign.onBackPressed();
        assertFalse(sign.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        sign.findViewById(R.id.btn_back).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(sign.isFinishing());
        // The negative button closes without saving yet still returns RESULT_OK; the server remark
        // and the stored signature both stay empty.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> sign.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertTrue(server.post(server.login(uid), "F00.11", "fuid", uid).contains("\"remark\":\"\""));
        assertEquals("", UserInfoPreUtil.getInstance(sign).getSpUserSignature());
    }
}
