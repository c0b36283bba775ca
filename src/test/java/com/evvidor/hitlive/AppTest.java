package com.evvidor.hitlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.prefUser.UserInfoSaveUtil;
import com.evvidor.hitlive.ui.userguide.UserStartAppActivity;
import com.evvidor.hitlive.vo.user_vo.UserBody;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.publicpref.ProjectSettingInfoPreUtl;

import io.rong.imkit.RongIM;
import stubserver.StubServer;

/** Base of the app's tests: the stand-in server on this machine, and helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("hitlive.server", server.getBaseUrl());
    }

    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    @After
    public void leaveImAndLives() throws Exception {
        server.endAllLives();
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }
        endSmsCountdowns();
    }

    /**
     * The SMS screens count down in a thread of their own for 60 s; the next test's main looper must
     * not get its posts, so each countdown is run to its end here.
     */
    private static void endSmsCountdowns() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("waitResendThread")) {
                java.lang.reflect.Field left = t.getClass().getDeclaredField("waitResendTime");
                left.setAccessible(true);
                left.setInt(t, 0);
                t.interrupt();
                t.join(2000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone user logged in on this device (F00.06), saved as the app's login saves it; returns its userid. */
    protected static String loginPhoneUser(String mobile) {
        String uid = server.createUser(mobile, "123456", "用户" + mobile.substring(mobile.length() - 4));
        String json = server.post(null, "F00.06", "mobile", mobile, "passwd", "123456");
        UserBody body = (UserBody) InterfaceResultParser.getResultBodyFromJson(
                RuntimeEnvironment.getApplication(), "F00.06", json);
        UserInfoSaveUtil.saveUserLoginInfo(body.getBody(), null, RuntimeEnvironment.getApplication());
        return uid;
    }

    /** Starts the app from its launcher, its first-run guide already seen, and returns the home screen it reaches. */
    protected static <T extends Activity> T startFromLauncher() throws ClassNotFoundException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ProjectSettingInfoPreUtl.getInstance(app).setSpCurrentVersionName(StringUtil.getVersionName(app));
        Robolectric.buildActivity(UserStartAppActivity.class).setup();
        idleFor(3100);
        return launch(waitForStart());
    }

    /** Runs the main looper, and waits for answers from other threads, until the condition holds (10 s at most). */
    protected static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next activity that the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity, and returns its intent. */
    protected static Intent waitForStart() {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = nextStarted();
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Starts the activity that an intent names, as the app would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(c, intent);
        return controller.setup().get();
    }
}
