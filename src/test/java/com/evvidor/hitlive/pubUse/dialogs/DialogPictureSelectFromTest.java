/*
 * These tests cover the avatar picture flow from the self tab of the home screen. Each one logs in
 * a phone user, opens the picture sheet, answers the sheet's album or camera intent through
 * Robolectric, then launches the crop screen the app asks for and checks what it saves or how it
 * refuses. A small ContentProvider, registered under the media authority, resolves album URIs to a
 * JPEG the test writes to the cache directory. Its static path must be set before it is registered
 * and queried.
 */
package com.evvidor.hitlive.pubUse.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.MainActivity;

import com.obnovan.base.widgets.clip.ClipPictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The picture sheet (album or camera) and the crop screen, reached from the self tab's avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogPictureSelectFromTest extends AppTest {

    /** The gallery: answers the DATA column of any picture with the file it was set up with. */
    public static class Gallery extends ContentProvider {
        /**
         * The field is static so that the provider instance Robolectric creates sees the value the
         * test set. It keeps that value in later tests of the same JVM.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection and selection are all ignored: each query returns one row
            // holding only the DATA column.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The avatar is clicked only after the self tab has filled in the user's id text. Each caller
     * passes its own mobile number, so each test logs in its own user.
     */
    static MainActivity openAvatarSheet(String mobile) throws Exception {
        loginPhoneUser(mobile);
        final MainActivity main = startFromLauncher();
        main.findViewById(R.id.icon_self).performClick();
        idleFor(300);
        waitFor(() -> ((TextView) main.findViewById(R.id.reds_head_id)).getText().length() > 0);
        main.findViewById(R.id.reds_user_photo).performClick();
        return main;
    }

    static Bitmap read(String path) throws Exception {
        byte[] data = Files.readAllBytes(new File(path).toPath());
        // BitmapFactory returns null for bytes it cannot decode, so an unreadable output file
        // makes the size checks below throw.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Album: the picked picture is cropped to the square and saved, with a 200x200 copy. */
    @Test
    public void albumPictureIsCropped() throws Exception {
        MainActivity main = openAvatarSheet("13642000200");
        File picked = new File(main.getCacheDir(), "picked.jpg");
        // The picture is a 300x400 solid blue image. Because it is not square, a square result
        // shows the crop took effect, and the centre pixel should stay blue.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picked);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Gallery.path = picked.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // Choosing the album entry closes the sheet before the picker intent goes out.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The media id is arbitrary, since Gallery returns the same path for every query.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Intent clip = nextStarted();
        // The crop intent carries the path Gallery returned, which shows the app resolved the URI
        // through the provider.
        assertEquals(picked.getPath(), clip.getStringExtra("img_path"));
        final ClipPictureActivity crop = launch(clip);
        // The crop screen's image may arrive after setup, so the test waits for the drawable
        // before pressing confirm.
        waitFor(() -> ((ImageView) crop.findViewById(R.id.imageviewTouch)).getDrawable() != null);
        crop.findViewById(R.id.image_btn_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());

        Bitmap handled = read(clip.getStringExtra(ClipPictureActivity.IMAGE_SAVE_PATH));
        assertEquals(handled.getWidth(), handled.getHeight());
        int centre = handled.getPixel(handled.getWidth() / 2, handled.getHeight() / 2);
        // The colour check is loose because JPEG compression shifts values. The hex string is the
        // failure message.
        assertTrue(Integer.toHexString(centre), Color.blue(centre) > 200 && Color.red(centre) < 50);
        Bitmap small = read(clip.getStringExtra(ClipPictureActivity.IMAGE_SAVE_SAMELL_PATH));
        assertEquals(200, small.getWidth());
        assertEquals(200, small.getHeight());
    }

    /** A picture the album cannot resolve is refused at once; a camera shot that cannot be read closes the crop screen. */
    @Test
    public void unreadablePicturesAreRefused() throws Exception {
        MainActivity main = openAvatarSheet("13642000210");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = nextStarted();
        // No provider answers the nobody authority, so the URI cannot be resolved: the app shows a
        // toast and starts no crop screen.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody/1")));
        assertEquals(main.getString(R.string.pcikimagefrom_system_album), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        idleFor(600);
        main.findViewById(R.id.reds_user_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take).performClick();
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // With a null data intent the crop screen is still started. Because it cannot read the
        // camera file, it finishes with RESULT_CANCELED and a toast.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        final Activity crop = launch(nextStarted());
        assertTrue(waitFor(() -> crop.isFinishing()));
        assertEquals("图片处理失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
