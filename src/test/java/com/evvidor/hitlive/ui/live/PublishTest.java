/*
 * Robolectric tests of the host's broadcast started from the home screen's centre button through
 * LivePublishActivity. They cover the network checks, sharing before the upload, the running
 * stream with pause, reconnect and heartbeat endings, and camera and flash switching. Most tests
 * log in a phone user with a photo and open the preview with openPreview, which stores the
 * controller and activity in fields; goLive then records liveId. stopStream runs after each test:
 * it closes the live, ends the show on the server and clears camera infos. State is checked both
 * on screen and through the server's newest show (F00.12).
 */
package com.evvidor.hitlive.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dortarix.vinnylive.CameraView;
import com.dortarix.vinnylive.LiveObs;
import com.dortarix.vinnylive.NativeLive;
import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.ui.live.wrap.PopLiveSwitch;
import com.evvidor.hitlive.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Going live from the home screen's centre button, the running broadcast and its end. */
public class PublishTest extends AppTest {
    /**
     * Kept so tests can drive the lifecycle (pause, resume) of the activity opened by openPreview.
     */
    private ActivityController<LivePublishActivity> controller;
    /**
     * Set by openPreview. stopStream closes its live only when it is non-null.
     */
    private LivePublishActivity pub;
    /**
     * Set by goLive, so only tests that went live end a show on the server afterwards.
     */
    private String liveId;

    /** The microphone gives its samples in real time (16 kHz, 16 bit: 32 bytes a millisecond). */
    @Before
    public void paceMicrophone() {
        // Sleeping size/32 ms paces each read: a 3200-byte read blocks for 100 ms, the length of
        // 100 ms of audio. An interrupted read reports 0 bytes instead of throwing.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    @After
    public void stopStream() {
        if (pub != null) {
            pub.closeLive();
        }
        if (liveId != null) {
            // as the server would once the heartbeats stop: other tests see no stale live
            server.endLive(liveId);
        }
        // Camera infos added with ShadowCamera's static addCameraInfo, as cameraAndFlashSwitch
        // does, would otherwise carry over into later tests.
        ShadowCamera.clearCameraInfo();
    }

    /** A phone user who already has a photo. */
    private static String hostWithPhoto(String mobile) {
        String uid = loginPhoneUser(mobile);
        // The photo flag makes the centre button go to the broadcast screen instead of the photo
        // upload.
        UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).setSpUserHasPhoto("1");
        return uid;
    }

    /** The home screen's centre button opens the broadcast screen; its camera surface then appears. */
    private LivePublishActivity openPreview() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_classify_pulish).performClick();
        Intent next = waitForStart();
        // The target is checked before building, so a start of any other screen fails here rather
        // than later.
        assertEquals(LivePublishActivity.class.getName(), next.getComponent().getClassName());
        // setup runs the activity through create, start and resume; the controller is kept for
        // later pause and resume.
        controller = Robolectric.buildActivity(LivePublishActivity.class, next).setup();
        pub = controller.get();
        ShadowSurfaceView surface = Shadow.extract(pub.findViewById(R.id.playview));
        SurfaceHolder holder = surface.getFakeSurfaceHolder();
        // The callbacks are iterated over a copy, so changes to the callback set made during
        // surfaceCreated cannot break the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(surface.getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        return pub;
    }

    /** The start button, usable a second after the camera surface appeared. */
    private void pressStart() {
        // 1100 ms is just past the one-second delay before the start button is usable.
        idleFor(1100);
        pub.findViewById(R.id.start_publish_state).performClick();
    }

    /** Ticks only this share target (0: none); the choice of an earlier broadcast is remembered. */
    private void shareTo(int id) {
        // A click toggles a box, so a box is clicked only when its checked state differs from the
        // wanted one. With id 0 no box matches, and every ticked box gets unticked. The clicks
        // also store the choice, which shareGoesBeforeTheUpload reads back.
        for (int box : new int[] {R.id.radio_button_share_wechat, R.id.radio_button_share_wxcircle,
                R.id.radio_button_share_sina, R.id.radio_button_share_qq, R.id.radio_button_share_qzone}) {
            CheckBox b = (CheckBox) pub.findViewById(box);
            if (b.isChecked() != (box == id)) {
                b.performClick();
            }
        }
    }

    /** Title, no share target, start; returns the show id once the live view is up. */
    private String goLive(String title) {
        ((EditText) pub.findViewById(R.id.start_publish_title)).setText(title);
        // Unticking every share target keeps the start from leaving for a share app first.
        shareTo(0);
        pressStart();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pub.findViewById(R.id.live_layout_start) == null;
            }
        }));
        // liveId is stored before returning, so stopStream ends the show even if the test fails
        // later.
        liveId = LiveBaseActivity.mVideoVo.getId();
        return liveId;
    }

    /** The host's newest show as the server lists it (F00.12). */
    private static JSONObject newestShow(String uid) throws Exception {
        // A fresh login token is fetched on every call, and the first element of detail is taken
        // as the newest show.
        return new JSONObject(server.post(server.login(uid), "F00.12", "fuid", uid))
                .getJSONObject("body").getJSONArray("detail").getJSONObject(0);
    }

    /**
     * Queries F00.12 again on each check until videotype matches. In goLiveThenPauseResumeAndEnd
     * the type reads 1 while live, 0 when paused and 2 when ended.
     */
    private static boolean waitForType(final String uid, final String type) {
        return waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return type.equals(newestShow(uid).getString("videotype"));
            }
        });
    }

    /** The shown dialog with this text. */
    private static AlertDialog waitForDialog(final String text) {
        // The searched text doubles as the assertion message, so a failed wait names the dialog
        // that never came. The match covers any text in the dialog: title, message or buttons.
        assertTrue(text, waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && textOf(d).contains(text);
            }
        }));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The texts a view shows. */
    private static String textOf(View v) {
        // A TextView, which includes buttons, yields its text. A group joins each child's text
        // followed by '|', depth first, and any other view gives an empty string. For example, a
        // group holding "A" and a button "B" gives "A|B|".
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(textOf(((ViewGroup) v).getChildAt(i))).append('|');
            }
        }
        return b.toString();
    }

    private static String textOf(AlertDialog d) {
        // The decor view spans the whole dialog window, so textOf sees every text in it.
        return textOf(d.getWindow().getDecorView());
    }

    private static void waitForFrames(final boolean any) {
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // the pusher stand-in's count of the video frames of the current stream
                java.lang.reflect.Field frames = NativeLive.class.getDeclaredField("videoFrames");
                // videoFrames is static, hence getLong(null). any=true waits for at least one
                // frame. any=false waits for a zero count, meaning a fresh stream that has not yet
                // been fed.
                frames.setAccessible(true);
                return (frames.getLong(null) > 0) == any;
            }
        }));
    }

    private static void cameraFrame() {
        // The buffer holds a 640x480 frame at 1.5 bytes a pixel: 307200 × 3 / 2 = 460800 bytes.
        // Invoking the preview callback feeds it to the stream as one frame.
        shadowOf(CameraView.mCamera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
    }

    @Test
    public void goLiveThenPauseResumeAndEnd() throws Exception {
        String uid = hostWithPhoto("13900003401");
        openPreview();
        assertTrue(shadowOf(CameraView.mCamera).isPreviewing());
        // The title deliberately contains a space.
        String id = goLive("我的 直播");

        JSONObject show = newestShow(uid);
        assertEquals(id, show.getString("id"));
        // The server returns the title without the space: "我的 直播" is stored as "我的直播".
        assertEquals("我的直播", show.getString("title"));
        assertEquals("1", show.getString("videotype"));
        // Camera frames reach the stream.
        cameraFrame();
        waitForFrames(true);

        // To the background: the stream pauses (F00.16 type 0); back: the push and the heartbeat (F00.17) resume.
        controller.pause();
        assertTrue(waitForType(uid, "0"));
        controller.resume();
        assertTrue(waitForType(uid, "1"));

        // Close, confirm "结束直播": F00.16 ends the show, the host's summary opens.
        pub.findViewById(R.id.live_botton_close).performClick();
        // The confirmation is found by its title text.
        AlertDialog confirm = waitForDialog(pub.getString(R.string.direct_broadcast_stop_warmming_title));
        assertEquals("结束直播", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(waitForType(uid, "2"));
        // A one-element array lets the anonymous Callable hand the intent back, since it may only
        // capture effectively final locals.
        final Intent[] end = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                end[0] = shadowOf(pub).getNextStartedActivity();
                return end[0] != null;
            }
        });
        assertEquals(LiveEndActivity.class.getName(), end[0].getComponent().getClassName());
        assertEquals(0, end[0].getIntExtra("live_state", -1));
        // The broadcast screen finishes once the summary has started.
        assertTrue(pub.isFinishing());
    }

    @Test
    public void centreButtonFollowsTheNetwork() throws Exception {
        hostWithPhoto("13900003402");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View centre = main.findViewById(R.id.main_classify_pulish);
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);

        // With no active network, a toast appears and nothing is started.
        shadowOf(cm).setActiveNetworkInfo(null);
        centre.performClick();
        assertEquals(main.getString(R.string.network_failure), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // 2G: a warning only.
        shadowOf(cm).setActiveNetworkInfo(mobile(TelephonyManager.NETWORK_TYPE_EDGE));
        idleFor(600);
        centre.performClick();
        AlertDialog warning = waitForDialog(main.getString(R.string.direct_broadcast_2G_warmming));
        // The positive button on the 2G warning leaves the home screen in place.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertNull(nextStarted());

        // 4G: a confirmation, then the broadcast screen.
        shadowOf(cm).setActiveNetworkInfo(mobile(TelephonyManager.NETWORK_TYPE_LTE));
        idleFor(600);
        centre.performClick();
        // On LTE a different confirmation shows, and its positive button leads on to the broadcast
        // screen.
        AlertDialog confirm = waitForDialog(main.getString(R.string.direct_broadcast_wift_warmming));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LivePublishActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    private static NetworkInfo mobile(int subtype) {
        // Builds a connected, available mobile NetworkInfo of the given subtype; EDGE and LTE are
        // the subtypes used.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                subtype, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void shareGoesBeforeTheUpload() throws Exception {
        String uid = hostWithPhoto("13900003403");
        openPreview();
        TextView start = (TextView) pub.findViewById(R.id.start_publish_state);

        // Moments: without WeChat the share fails and nothing is uploaded.
        shareTo(R.id.radio_button_share_wxcircle);
        pressStart();
        assertEquals("您未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isEnabled());
        assertNotNull(pub.findViewById(R.id.live_layout_start));

        // QQ is remembered, shared with the live link, and the upload follows; this session is no
        // longer known to the server, so the re-login dialog shows.
        shareTo(R.id.radio_button_share_qq);
        // The remembered choice is the checkbox's resource id, stored as a string.
        assertEquals(String.valueOf(R.id.radio_button_share_qq),
                UserInfoPreUtil.getInstance(pub).getStartPublishShareIndex());
        // An unknown token makes the server refuse the upload after the share. That reveals the
        // order: the QQ share intent is started first, and the re-login dialog follows.
        UserInfoPreUtil.getInstance(pub).setSpUserToken("tk-unknown");
        pressStart();
        Intent shared = waitForStart();
        assertEquals("com.tencent.mobileqq", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("live.do?userid=" + uid));
        waitForDialog("您的帐号已在其他设备登录，请重新登录");
        // After the refused upload, the start layout is still there.
        assertNotNull(pub.findViewById(R.id.live_layout_start));
    }

    @Test
    public void reportedHostIsStopped() throws Exception {
        String uid = hostWithPhoto("13900003404");
        openPreview();
        goLive("被举报");
        // Three different users each report the host once through F00.32 type 1, unlike the type 0
        // mute in LiveEndTest.
        for (int i = 0; i < 3; i++) {
            String other = server.createUser("1390000350" + i, "123456", "举报" + i);
            server.post(server.login(other), "F00.32", "fuid", uid, "showid", uid, "type", "1", "id", "");
        }
        // The next heartbeat answers -19: its detail is shown, then the screen closes.
        idleFor(5000);
        waitForDialog("您被多次举报，直播已被停止").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(pub.isFinishing());

        // A new start is refused (-19) with the server's detail.
        openPreview();
        shareTo(0);
        pressStart();
        // This refusal comes at start, before any broadcast view appears.
        waitForDialog("您被多次举报，暂时不能直播").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(pub.isFinishing());
    }

    @Test
    public void endedShowClosesOnTheNextHeartbeat() throws Exception {
        hostWithPhoto("13900003405");
        openPreview();
        // An empty title is accepted.
        String id = goLive("");
        // The show is ended on the server only, so the app can learn of it only through its
        // heartbeat; hence the 5 s idle.
        server.endLive(id);
        idleFor(5000);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "直播已结束".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // Right after the toast the screen is still open; it is finishing only after another 2000
        // ms.
        assertFalse(pub.isFinishing());
        idleFor(2000);
        assertTrue(pub.isFinishing());
    }

    @Test
    public void lostStreamIsReportedOnceAndReconnects() throws Exception {
        String uid = hostWithPhoto("13900003406");
        openPreview();
        final String id = goLive("重连");
        cameraFrame();
        waitForFrames(true);

        // The pusher reports failures twice: one report (F00.81), and a new stream 2 s later.
        LiveObs.onEvent(LiveObs.ERROR_Send, "send failed");
        LiveObs.onEvent(LiveObs.ERROR_PublishConnect, "connect failed");
        // The wait ends once at least one F00.81 report exists for the show.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.qosReports(id).isEmpty();
            }
        }));
        idleFor(2000);
        // The frame count going back to 0 shows that a new stream replaced the old one; a fresh
        // camera frame is then counted in it.
        waitForFrames(false);
        cameraFrame();
        waitForFrames(true);
        // Only one report exists despite two failure events, and it ends with the host's uid.
        assertEquals(Arrays.asList("1,-1," + uid), server.qosReports(id));
    }

    @Test
    public void cameraAndFlashSwitch() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The back camera is id 0 and the front camera is id 1. The preview first opens id 1, the
        // front camera, as asserted next.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        hostWithPhoto("13900003407");
        openPreview();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The camera button switches the preview to the back camera before going live.
        pub.findViewById(R.id.live_start_carmera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(CameraView.mCamera).isPreviewing());
        goLive("闪光灯");

        // The popup's flash turns the back camera's torch on.
        View tool = pub.findViewById(R.id.live_botton_share_tool);
        tool.performClick();
        // The popup is read from the activity's mPopuLiveSwitch field by reflection, to reach its
        // window and views.
        PopLiveSwitch popup = ReflectionHelpers.getField(pub, "mPopuLiveSwitch");
        assertTrue(popup.mPopWindow.isShowing());
        popup.vPopupWindowView.findViewById(R.id.live_flash_icon).performClick();
        // Choosing an item closes the popup, so the tool button is pressed again before each later
        // choice.
        assertFalse(popup.mPopWindow.isShowing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraView.mCamera.getParameters().getFlashMode());

        // Switched to the front camera, the flash is refused.
        idleFor(600);
        tool.performClick();
        popup.vPopupWindowView.findViewById(R.id.live_camera_icon).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        idleFor(600);
        tool.performClick();
        popup.vPopupWindowView.findViewById(R.id.live_flash_icon).performClick();
        // After the switch to the front camera, the flash choice only shows a toast.
        assertEquals(pub.getString(R.string.live_flash_cant_use_of_front), ShadowToast.getTextOfLatestToast());
    }
}
