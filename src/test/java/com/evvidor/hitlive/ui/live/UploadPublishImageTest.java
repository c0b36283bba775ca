/*
 * Tests of the profile-photo step that UploadPublishImageActivity puts before a phone user's first
 * broadcast. The camera is simulated by writing a JPEG to the URI the activity asked for; the crop
 * screen is then run and its result fed back, and the select button uploads. Native graphics mode
 * lets the bitmap really be encoded. The success test compares the photo flag and URL in the
 * preferences with the server's F00.11 profile. The failure tests delete the cropped file, then
 * use an unknown token.
 */
package com.evvidor.hitlive.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The profile photo that a user without one uploads before the first broadcast. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadPublishImageTest extends AppTest {

    /** The centre button of the home screen, as a phone user. */
    private static Intent pressPublish() {
        // A new MainActivity is built on each call, so every press reads the current photo flag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_classify_pulish).performClick();
        return waitForStart();
    }

    private static TextView selectButton(Activity a) {
        return (TextView) a.findViewById(R.id.live_upload_publish_select);
    }

    /** By camera, from the open picker: the camera app writes the photo, the crop screen saves it. */
    private static void takePhoto(final UploadPublishImageActivity up) throws Exception {
        // The picker must be the latest dialog, so the select or edit button has to be clicked
        // just before this.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(up).getNextStartedActivityForResult();
        // The activity chose the output file; writing a JPEG there plays the camera app's part.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is a plain blue 320x240 picture, saved as JPEG at quality 90.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        FileOutputStream fo = new FileOutputStream(new File(out.getPath()));
        photo.compress(Bitmap.CompressFormat.JPEG, 90, fo);
        fo.close();
        // Feeding RESULT_OK back makes the activity start the crop screen, which the next line
        // picks up.
        shadowOf(up).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Intent clip = shadowOf(up).getNextStartedActivityForResult().intent;
        final Activity crop = launch(clip);
        // The loading background going out of view is taken as the sign that the picture is ready
        // to confirm.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !crop.findViewById(R.id.user_photo_loading_bg).isShown();
            }
        });
        crop.findViewById(R.id.image_btn_sure).performClick();
        // The crop screen's own result code and intent are delivered back as the answer to the
        // clip request.
        shadowOf(up).receiveResult(clip, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idleFor(600);
        // Drains the started-activity queue, so later waits see only new starts.
        while (nextStarted() != null) {
            // the camera and crop screens, already handled
        }
    }

    @Test
    public void photoIsUploadedThenPublishLeadsToTheLive() throws Exception {
        String uid = loginPhoneUser("13900003301");
        Intent next = pressPublish();
        assertEquals(UploadPublishImageActivity.class.getName(), next.getComponent().getClassName());
        final UploadPublishImageActivity up = launch(next);

        // Until a photo is chosen the button opens the picker.
        assertEquals("选择图片", selectButton(up).getText().toString());
        selectButton(up).performClick();
        takePhoto(up);
        // The same button changes from 选择图片 to 确定, and from now on it uploads.
        assertEquals("确定", selectButton(up).getText().toString());

        selectButton(up).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return up.isFinishing();
            }
        }));
        // Success ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
        UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(up);
        assertEquals("1", prefs.getSpUserHasPhoto());
        String photo = new JSONObject(server.post(server.login(uid), "F00.11", "fuid", uid))
                .getJSONObject("body").getString("photo");
        assertEquals(photo, prefs.getSpUserPhoto());
        // The stored photo is the server's URL for the uploaded file.
        assertTrue(photo.contains("/files/"));

        // The screen only closes: publishing again now opens the broadcast screen.
        assertEquals(LivePublishActivity.class.getName(), pressPublish().getComponent().getClassName());
    }

    @Test
    public void failedUploadsKeepTheScreenOpen() throws Exception {
        loginPhoneUser("13900003302");
        final UploadPublishImageActivity up = launch(pressPublish());
        selectButton(up).performClick();
        takePhoto(up);

        // The cropped file is gone: the upload carries no picture and the server refuses it.
        UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(up);
        // Deleting the handled file after cropping leaves the button in upload mode with nothing
        // to send.
        File handled = new File(ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath());
        assertTrue(handled.delete());
        selectButton(up).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "上传失败,请重试".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertFalse(up.isFinishing());
        // The check is only that the flag is not "1", since its starting value is not fixed here.
        assertFalse("1".equals(prefs.getSpUserHasPhoto()));

        // A session the server no longer knows: the re-login dialog leads to the login screen.
        idleFor(600);
        // The edit button reopens the picker for a second photo.
        up.findViewById(R.id.live_uploadavater_edit).performClick();
        takePhoto(up);
        // The token is replaced after the photo is taken, so only the upload meets it.
        prefs.setSpUserToken("tk-unknown");
        selectButton(up).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        }));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The short idle lets the dialog's click start the login screen before it is read.
        idleFor(10);
        assertEquals("com.evvidor.hitlive.ui.userguide.UserLoginActivity",
                shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        // The photo flag stays unset after the refused upload as well.
        assertFalse("1".equals(prefs.getSpUserHasPhoto()));
    }
}
