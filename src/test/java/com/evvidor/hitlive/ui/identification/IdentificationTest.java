/*
 * Covers identity verification reached from the self tab. The tests go through the personal form's
 * field checks in order, the SMS code, two photo uploads and the submission, a wrong code refused
 * by the server, and the company form's own fields. They also check how the page shows each review
 * state the server reports. openFromSelf builds the main activity and opens the verification page.
 * takePhoto answers the camera and cropper intents itself, writing a small file to the path the
 * cropper intent names. getCode and submit use F00.53 and F00.54, and F00.55 returns the stored
 * request.
 */
package com.evvidor.hitlive.ui.identification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

public class IdentificationTest extends AppTest {

    /** The verification row of the "self" tab, as a phone user taps it. */
    private static Activity openFromSelf() throws Exception {
        // A new MainActivity is built on each call, so a page reopened after the server state
        // changed loads that state again.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.icon_self).performClick();
        // The verification row is tapped only after the self tab has laid it out.
        assertTrue(waitFor(() -> main.findViewById(R.id.user_mine_exp_layout) != null));
        main.findViewById(R.id.user_mine_exp_layout).performClick();
        final Activity a = launch(nextStarted());
        // The page fills container_view after loading the state from the server; the caller gets
        // it only once a child is present.
        assertTrue(waitFor(() -> ((ViewGroup) a.findViewById(R.id.container_view)).getChildCount() > 0));
        return a;
    }

    /** As the forms use it: camera, then the cropper's result file (camera and cropper stand in here). */
    private static void takePhoto(Activity form, int viewId) throws Exception {
        // The photo view opens a dialog whose take button starts the camera; the camera result is
        // handed back by hand, and the form then starts the cropper.
        form.findViewById(viewId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_take).performClick();
        shadowOf(form).receiveResult(nextStarted(), Activity.RESULT_OK, null);
        Intent clip = nextStarted();
        // The cropper intent names its output file in save_image_path; writing a few bytes there
        // gives the form a file to upload.
        FileOutputStream out = new FileOutputStream(clip.getStringExtra("save_image_path"));
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3});
        out.close();
        shadowOf(form).receiveResult(clip, Activity.RESULT_OK, null);
        // The form shows a dialog while uploading; the wait ends once the dialog is hidden, and
        // the idle lets the upload result settle.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        idleFor(600);
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toastAfterClick(Activity a, int id) {
        // Clearing the toasts first means a null result shows the click raised no toast, instead
        // of returning an older one.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        idleFor(600);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Sends the SMS code (F00.53) through the form and types in the code the SMS gateway got. */
    private static void getCode(Activity form, final String mobile) {
        set(form, R.id.phone_input_edit_text, mobile);
        form.findViewById(R.id.get_code).performClick();
        // The server records the code it sent for each number; the wait covers the request that
        // the get_code button starts.
        assertTrue(waitFor(() -> server.smsCode(mobile) != null));
        set(form, R.id.code_input_edit_text, server.smsCode(mobile));
    }

    /** The personal form checks its fields in order, uploads both photos and submits (F00.54). */
    @Test
    public void personalVerificationIsSubmittedForReview() throws Exception {
        String mobile = "13810000001";
        String uid = loginPhoneUser(mobile);
        final Activity page = openFromSelf();
        page.findViewById(R.id.personal_indenticiation).performClick();
        Intent formIntent = nextStarted();
        Activity form = launch(formIntent);

        // Each submit attempt gets one field further: the name is checked first.
        assertEquals(str(R.string.name_emty), toastAfterClick(form, R.id.post_indentication));
        set(form, R.id.name_input_edit_text, "张三");
        set(form, R.id.phone_input_edit_text, "1381000");
        // A seven-digit number is refused by the submit button and by the code button alike.
        assertEquals(str(R.string.activity_user_regist_invalid_telno), toastAfterClick(form, R.id.post_indentication));
        assertEquals(str(R.string.activity_user_regist_invalid_telno), toastAfterClick(form, R.id.get_code));
        getCode(form, mobile);
        set(form, R.id.id_card_input_edit_text, "12345");
        // A five-character ID number gets the id_card_emty message.
        assertEquals(str(R.string.id_card_emty), toastAfterClick(form, R.id.post_indentication));
        set(form, R.id.id_card_input_edit_text, "11010519491231002X");
        assertEquals(str(R.string.id_photo1_emty), toastAfterClick(form, R.id.post_indentication));
        takePhoto(form, R.id.user_id_card_photo1);
        assertEquals(str(R.string.id_photo2_emty), toastAfterClick(form, R.id.post_indentication));
        takePhoto(form, R.id.user_id_card_photo2);
        set(form, R.id.message_input_edit_text, "知名 主播");
        // Blanks are stripped from the message, leaving four characters, so the counter shows 20
        // minus 4, that is 16.
        assertEquals("知名主播", ((EditText) form.findViewById(R.id.message_input_edit_text)).getText().toString());
        assertEquals("(16/20)", ((TextView) form.findViewById(R.id.singature_numbs)).getText().toString());
        form.findViewById(R.id.post_indentication).performClick();

        // A valid submission starts the review page and finishes the form.
        Intent review = waitForStart();
        assertEquals(IndenticationRevieweActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(form.isFinishing());
        // The stored request must have type 1, audit 1, the ID number and both photo fields.
        String state = server.post(server.login(uid), "F00.55");
        assertTrue(state, state.contains("\"type\":\"1\"") && state.contains("\"audit\":\"1\"")
                && state.contains("\"number\":\"11010519491231002X\"") && state.contains("\"photo1\"") && state.contains("\"photo2\""));

        Activity reviewPage = launch(review);
        assertEquals(str(R.string.review_success), ((TextView) reviewPage.findViewById(R.id.review_result_text)).getText().toString());
        TextView title = reviewPage.findViewById(R.id.title);
        // Opened from the form, the review page shows its own title and back button.
        assertTrue(title.isShown() && reviewPage.findViewById(R.id.btn_back).isShown());
        assertEquals(str(R.string.indentication_title), title.getText().toString());
        reviewPage.findViewById(R.id.btn_back).performClick();
        assertTrue(reviewPage.isFinishing());

        // Handing the form's result to the verification page by hand makes it reload; it then
        // shows the review icon and hides its submit button.
        shadowOf(page).receiveResult(formIntent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> page.findViewById(R.id.review_icon) != null));
        assertEquals(View.GONE, page.findViewById(R.id.post_indentication).getVisibility());
    }

    /** A wrong SMS code is refused by the server and the form stays open. */
    @Test
    public void wrongCodeKeepsTheFormOpen() throws Exception {
        String mobile = "13810000002";
        loginPhoneUser(mobile);
        Activity page = openFromSelf();
        page.findViewById(R.id.personal_indenticiation).performClick();
        Activity form = launch(nextStarted());
        set(form, R.id.name_input_edit_text, "李四");
        // After the real code is typed, it is replaced by one that surely differs: 000000, or
        // 111111 if the sent code is 000000.
        getCode(form, mobile);
        set(form, R.id.code_input_edit_text, "000000".equals(server.smsCode(mobile)) ? "111111" : "000000");
        set(form, R.id.id_card_input_edit_text, "110105194912310028");
        set(form, R.id.message_input_edit_text, "说明");
        takePhoto(form, R.id.user_id_card_photo1);
        takePhoto(form, R.id.user_id_card_photo2);
        ShadowToast.reset();
        form.findViewById(R.id.post_indentication).performClick();
        // Any toast counts, since the refusal text comes from the server; the form stays open and
        // no activity is started.
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertFalse(form.isFinishing());
        assertNull(nextStarted());
    }

    /** The company form needs its own fields, and sends the company name and web address apart. */
    @Test
    public void companyVerificationSendsNameAndAddress() throws Exception {
        String mobile = "13810000003";
        String uid = loginPhoneUser(mobile);
        Activity page = openFromSelf();
        page.findViewById(R.id.company_indenticiation).performClick();
        Activity form = launch(nextStarted());
        set(form, R.id.name_input_edit_text, "王五");
        // The company form asks first for its own ID field, with the id_ccard_emty message, then
        // for the company name.
        getCode(form, mobile);
        assertEquals(str(R.string.id_ccard_emty), toastAfterClick(form, R.id.post_indentication));
        set(form, R.id.id_card_input_edit_text, "91110000100000000X");
        assertEquals(str(R.string.id_conomayempty_name), toastAfterClick(form, R.id.post_indentication));
        set(form, R.id.company_name_input_edit_text, "嗨播文化");
        set(form, R.id.company_lianjie_input_edit_text, "www.example.com");
        // Both the ID card photo and the company photo are needed before submitting.
        assertEquals(str(R.string.id_photo1_emty), toastAfterClick(form, R.id.post_indentication));
        takePhoto(form, R.id.user_id_card_photo);
        takePhoto(form, R.id.company_photo);
        form.findViewById(R.id.post_indentication).performClick();
        Intent review = waitForStart();
        assertEquals(IndenticationRevieweActivity.class.getName(), review.getComponent().getClassName());
        // The stored request must have type 2, with the company name and web address in separate
        // cname and url fields.
        String state = server.post(server.login(uid), "F00.55");
        assertTrue(state, state.contains("\"type\":\"2\"") && state.contains("\"cname\":\"嗨播文化\"")
                && state.contains("\"url\":\"www.example.com\""));
    }

    /** The page follows the server's review state: rejected (resubmit), then passed, personal and company. */
    @Test
    public void pageShowsEachReviewState() throws Exception {
        String mobile = "13810000004";
        String uid = loginPhoneUser(mobile);
        // Each state is prepared on the server through submit and audit, so the page only has to
        // read it when reopened.
        submit(uid, mobile, "1");
        server.audit(uid, false);
        Activity page = openFromSelf();
        assertEquals(str(R.string.review_error), ((TextView) page.findViewById(R.id.review_result_text)).getText().toString());
        assertTrue(page.findViewById(R.id.post_indentication).isShown());
        // The embedded result view has no back button of its own, since the page already has a
        // bar.
        assertFalse(page.findViewById(R.id.container_view).findViewById(R.id.btn_back).isShown()); // no second bar
        // Resubmitting from the rejected state brings back the choice between personal and company
        // verification.
        page.findViewById(R.id.post_indentication).performClick();
        assertNotNull(page.findViewById(R.id.personal_indenticiation));

        submit(uid, mobile, "1");
        server.audit(uid, true);
        page = openFromSelf();
        // An approved personal request shows the ID number and the name that submit sent.
        assertEquals("11010519491231002X", ((TextView) page.findViewById(R.id.indnticion_id_text)).getText().toString());
        assertEquals("认证人", ((TextView) page.findViewById(R.id.nickname_text)).getText().toString());

        submit(uid, mobile, "2");
        server.audit(uid, true);
        page = openFromSelf();
        // An approved company request shows the company name.
        assertEquals("认证公司", ((TextView) page.findViewById(R.id.company_name_text)).getText().toString());
    }

    /** A verification request sent as another client (F00.53, F00.54). */
    private static void submit(String uid, String mobile, String type) {
        // Requests the SMS code and then sends the full request with the code the server recorded;
        // it includes both personal and company fields, so the same call serves type 1 and type 2.
        String token = server.login(uid);
        server.post(token, "F00.53", "mobile", mobile);
        server.post(token, "F00.54", "type", type, "name", "认证人", "mobile", mobile, "code", server.smsCode(mobile),
                "number", "11010519491231002X", "content", "说明", "cname", "认证公司", "url", "www.example.com");
    }
}
