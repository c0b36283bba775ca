/*
 * Tests the event sign-up flow reached from a home-screen banner. signUpFromBanner pulls the hot
 * list to load banners, taps the banner that opens ActiveWebViewActivity, then taps its sign-up
 * button. The screen this starts depends on the server-side state. Without a sign-up it is the
 * step-1 form. Once F00.50 has been posted, it is the status screen. Gallery, registered under the
 * "media" authority, answers every query with one row naming Gallery.path, so a video picked from
 * the album resolves to a file the test created. The second test follows the form to step 2, where
 * photo and video are checked before upload.
 */
package com.evvidor.hitlive.ui.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.MainActivity;
import com.evvidor.hitlive.vo.active_vo.ActiveVo;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class ActiveTest extends AppTest {

    /** The phone's gallery: answers the picked video's file path, as the media store does. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and set by pickVideo before each pick, because the provider instance is created
         * by Robolectric, not by the test.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uses the "_data" column that media-store lookups read a file path from. Every uri,
            // projection and selection gets this same single row.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public String getType(Uri uri) {
            return "video/mp4";
        }

        /**
         * Writes are not served: insert returns null, and delete and update report zero rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Pulls the hot list (which loads the banners), taps the type-2 banner, then "报名" (F00.49). */
    private static Intent signUpFromBanner() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the hot list's header, which the home screen adds after starting.
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_videos_head_root) != null));
        View hot = main.findViewById(R.id.ll_videos_head_root);
        // Climbs the parents from the header until it reaches the pull-to-refresh list that owns
        // it.
        while (!(hot instanceof PullToRefreshListView)) {
            hot = (View) hot.getParent();
        }
        // Down at y 10, then move and up at y 900: an 890 px downward drag, which the test relies
        // on to refresh the list and load the banners.
        long t = SystemClock.uptimeMillis();
        hot.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        hot.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 900, 0));
        hot.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        final ViewGroup pager = main.findViewById(R.id.viewPager);
        assertTrue(waitFor(() -> pager.getChildCount() > 0));
        Intent page = null;
        // Taps the banners in turn and stops at the first whose started intent targets
        // ActiveWebViewActivity. Intents from other banners are discarded.
        for (int i = 0; page == null && i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.banner_image).performClick();
            Intent next = nextStarted();
            if (next.getComponent().getClassName().equals(ActiveWebViewActivity.class.getName())) {
                page = next;
            }
        }
        Activity web = launch(page);
        assertEquals("夏日才艺大赛", ((TextView) web.findViewById(R.id.title)).getText().toString());
        web.findViewById(R.id.go_signin).performClick();
        // The sign-up target is awaited rather than taken at once, since it starts after the
        // server answers.
        return waitForStart();
    }

    private static String toastAfterClick(Activity a, int id) {
        // Resets first, so an older toast is not mistaken for this click's. The 600 ms idle lets
        // the toast appear.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        idleFor(600);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** No sign-up yet leads to the form, which checks each field before F00.50. */
    @Test
    public void signUpFormChecksThenSends() throws Exception {
        String uid = loginPhoneUser("13830000001");
        Intent step1 = signUpFromBanner();
        assertEquals(ActiveSignInStep1.class.getName(), step1.getComponent().getClassName());
        ActiveVo vo = (ActiveVo) step1.getSerializableExtra("signin_vo");
        // Before any sign-up, the event has id "1" and status "000". After submitting, F00.49
        // reports status "100".
        assertEquals("1", vo.getId());
        assertEquals("000", vo.getStatus());
        Activity form = launch(step1);
        assertEquals(form.getString(R.string.empty_name), toastAfterClick(form, R.id.commint_info));
        set(form, R.id.user_nick_name, "李 四");
        // Spaces are dropped from the name: "李 四" reads back as "李四".
        assertEquals("李四", text(form, R.id.user_nick_name));
        assertEquals(form.getString(R.string.select_sex), toastAfterClick(form, R.id.commint_info));
        ((RadioButton) form.findViewById(R.id.btn_female)).setChecked(true);
        set(form, R.id.user_phone, "12345678901");
        // An 11-digit number starting with 12 is refused, while 13830000001 passes.
        assertEquals(form.getString(R.string.activity_user_regist_invalid_telno), toastAfterClick(form, R.id.commint_info));
        set(form, R.id.user_phone, "13830000001");
        assertEquals(form.getString(R.string.empty_info), toastAfterClick(form, R.id.commint_info));
        set(form, R.id.user_self_info, "我会 唱歌");
        // "我会 唱歌" is too short.
        assertEquals(form.getString(R.string.info_long_than_10), toastAfterClick(form, R.id.commint_info));
        // The counter shows what remains of 100. The 5 typed characters lose the space, leaving 4,
        // and 100 − 4 gives 96.
        assertEquals("(96/100)", text(form, R.id.user_self_info_numbs));
        set(form, R.id.user_self_info, "我会唱歌也会跳舞请选我");
        form.findViewById(R.id.commint_info).performClick();
        Intent step2 = waitForStart();
        assertEquals(ActiveSignInStep2.class.getName(), step2.getComponent().getClassName());
        // The form finishes itself once step 2 starts.
        assertTrue(form.isFinishing());
        assertTrue(server.post(server.login(uid), "F00.49", "aid", "1").contains("\"status\":\"100\""));
    }

    /** A sign-up shows its progress; re-upload leads through the form to the photo and video upload (F00.52, Qiniu). */
    @Test
    public void progressThenReuploadPhotoAndVideo() throws Exception {
        String uid = loginPhoneUser("13830000002");
        // Signing up straight on the server makes the banner lead to the status screen instead of
        // the form.
        server.post(server.login(uid), "F00.50", "aid", "1", "name", "赵六", "sex", "1", "mobile", "13830000002",
                "content", "我会唱歌也会跳舞请选我");
        Intent progress = signUpFromBanner();
        assertEquals(ActiveSignInStatusActivity.class.getName(), progress.getComponent().getClassName());
        Activity status = launch(progress);
        assertEquals(status.getString(R.string.active_title_submit_yes), text(status, R.id.status_title_submit));
        assertEquals(status.getString(R.string.active_title_verify_no), text(status, R.id.status_title_verify));
        assertEquals(status.getString(R.string.active_title_contact_no), text(status, R.id.status_title_contact));
        status.findViewById(R.id.reupload_small).performClick();
        Activity form = launch(nextStarted());
        set(form, R.id.user_nick_name, "赵六");
        ((RadioButton) form.findViewById(R.id.btn_male)).setChecked(true);
        set(form, R.id.user_phone, "13830000002");
        set(form, R.id.user_self_info, "我会唱歌也会跳舞请选我");
        form.findViewById(R.id.commint_info).performClick();
        Activity step2 = launch(waitForStart());

        // Step 2 asks for the photo before the video.
        assertEquals("请选择一张生活照图片", toastAfterClick(step2, R.id.commint_info));
        step2.findViewById(R.id.live_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_take).performClick();
        shadowOf(step2).receiveResult(nextStarted(), Activity.RESULT_OK, null);
        Intent clip = nextStarted();
        write(new File(clip.getStringExtra("save_image_path")), 600 * 1024);
        shadowOf(step2).receiveResult(clip, Activity.RESULT_OK, null);
        assertEquals("请选择一个短视频", toastAfterClick(step2, R.id.commint_info));

        Robolectric.setupContentProvider(Gallery.class, "media");
        File big = new File(step2.getCacheDir(), "big.mp4");
        RandomAccessFile sparse = new RandomAccessFile(big, "rw");
        // setLength makes a 100 MiB file without writing data. The app refuses it as too large,
        // and submit still asks for a video.
        sparse.setLength(100L * 1024 * 1024);
        sparse.close();
        pickVideo(step2, big);
        assertEquals("视频文件过大", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择一个短视频", toastAfterClick(step2, R.id.commint_info));
        big.delete();
        File small = new File(step2.getCacheDir(), "small.mp4");
        // A 300 KiB video is accepted.
        write(small, 300 * 1024);
        pickVideo(step2, small);

        // Submit uploads both files; the status screen then gets a sign-up with status "100".
        step2.findViewById(R.id.commint_info).performClick();
        Intent done = waitForStart();
        assertEquals(ActiveSignInStatusActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("100", ((ActiveVo) done.getSerializableExtra("signin_vo")).getStatus());
        assertEquals("上传完成", text(step2, R.id.upload_image_status));
        assertEquals("上传完成", text(step2, R.id.upload_video_status));
        assertNotNull(launch(done));
    }

    private static void pickVideo(Activity step2, File video) {
        // Lets pending main-looper work run before the pick starts.
        idleFor(600);
        Gallery.path = video.getPath();
        step2.findViewById(R.id.live_video).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_album).performClick();
        Intent pick = nextStarted();
        // The album pick must target the external video collection.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The returned uri uses the "media" authority, so the app's path lookup reaches Gallery
        // and gets Gallery.path.
        shadowOf(step2).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/1")));
    }

    private static void write(File file, int size) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // A zero-filled file of the given byte size.
        out.write(new byte[size]);
        out.close();
    }
}
