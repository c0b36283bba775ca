package com.evvidor.hitlive.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;

import org.junit.Test;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** The self tab and changing the avatar from it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfTest extends AppTest {

    /** Logs a phone user in, starts the app from the launcher and opens the self tab once its profile has loaded. */
    static MainActivity openSelf(String mobile) throws Exception {
        loginPhoneUser(mobile);
        final MainActivity main = startFromLauncher();
        main.findViewById(R.id.icon_self).performClick();
        idleFor(300);
        waitFor(() -> text(main, R.id.reds_head_id).length() > 0);
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Camera in the picture sheet: writes a photo of one colour where the camera was told to, then confirms the crop. */
    static void pickFromCamera(Activity host, int colour) throws Exception {
        host.findViewById(R.id.reds_user_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take).performClick();
        Intent camera = nextStarted();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        FileOutputStream file = new FileOutputStream(out.getPath());
        photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
        file.close();
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
        Intent clip = nextStarted();
        final Activity crop = launch(clip);
        assertTrue(waitFor(() -> ((ImageView) crop.findViewById(R.id.imageviewTouch)).getDrawable() != null));
        assertFalse(crop.isFinishing());
        crop.findViewById(R.id.image_btn_sure).performClick();
        shadowOf(host).receiveResult(clip, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The self tab shows the server's profile and counts, saves its links, and reloads on return from a sub-page. */
    @Test
    public void profileShowsCountsAndReloadsOnReturn() throws Exception {
        String fan = server.createUser("13642000101", "123456", "粉丝甲");
        String idol = server.createUser("13642000102", "123456", "偶像乙");
        String uid = server.createUser("13642000100", "123456", "自己");
        server.setDiamonds(uid, 88);
        server.setBeans(uid, 25);
        server.post(server.login(fan), "F00.13", "fuid", uid, "type", "1");
        final MainActivity main = openSelf("13642000100");
        assertEquals("直播号：" + uid, text(main, R.id.reds_head_id));
        assertEquals("自己", text(main, R.id.user_nickname));
        assertEquals("1", text(main, R.id.tv_user_fans_nums));
        assertEquals("0", text(main, R.id.tv_user_followed_nums));
        assertEquals("25", text(main, R.id.hi_num));
        assertEquals("88", text(main, R.id.item_accounts));
        assertEquals("+25", text(main, R.id.item_leftcoin));
        assertEquals("Lv.1", text(main, R.id.item_level));
        UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(main);
        assertEquals(server.getBaseUrl() + "/files/share.html?userid=" + uid, prefs.getSpUserShareUrl());
        assertEquals("88", prefs.getSpUserAccount());

        // following someone elsewhere, then coming back from the following page (request 333), even with Back
        server.post(server.login(uid), "F00.13", "fuid", idol, "type", "1");
        main.findViewById(R.id.reds_head_follow_touch).performClick();
        Intent follow = nextStarted();
        assertEquals(uid, follow.getStringExtra("userid"));
        shadowOf(main).receiveResult(follow, Activity.RESULT_CANCELED, null);
        assertTrue(waitFor(() -> "1".equals(text(main, R.id.tv_user_followed_nums))));
    }

    /**
     * An avatar taken with the camera and cropped is uploaded as "head"; the server and the prefs keep its url.
     * Each of several photos in a row, decoded for a phone-sized screen, opens a usable crop and is uploaded.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cameraAvatarIsUploaded() throws Exception {
        final MainActivity main = openSelf("13642000110");
        final UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(main);
        final String uid = prefs.getSpUserId();
        for (int colour : new int[] {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) {
            final String before = prefs.getSpUserPhoto();
            pickFromCamera(main, colour);
            assertTrue(waitFor(() -> !before.equals(prefs.getSpUserPhoto())));
            idleFor(600); // the avatar takes one tap at a time
        }
        assertTrue(prefs.getSpUserPhoto().contains("/files/0_0/u" + uid));
        String profile = server.post(server.login(uid), "F00.11", "fuid", uid);
        assertTrue(profile, profile.contains("\"uploadphoto\":\"1\"") && profile.contains("\"photo\":\"" + prefs.getSpUserPhoto() + "\""));
    }

    /** When the server refuses the upload (the session ended elsewhere) the user is told and the saved photo stays. */
    @Test
    public void refusedAvatarUploadToasts() throws Exception {
        final MainActivity main = openSelf("13642000120");
        String uid = UserInfoPreUtil.getInstance(main).getSpUserId();
        String before = UserInfoPreUtil.getInstance(main).getSpUserPhoto();
        server.post(server.login(uid), "F00.22", "passwd", "654321");
        pickFromCamera(main, Color.RED);
        assertTrue(waitFor(() -> "提交头像失败,请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, UserInfoPreUtil.getInstance(main).getSpUserPhoto());
    }
}
