package com.evvidor.hitlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.prefUser.UserInfoSaveUtil;
import com.evvidor.hitlive.global.RequestClient;
import com.evvidor.hitlive.ui.userguide.UserStartAppActivity;
import com.evvidor.hitlive.vo.user_vo.UserBody;
import com.loopj.android.http.AsyncHttpClient;
import com.obnovan.base.paging.loopj.PagingRequestClient;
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

    /** The screens of this test that are not destroyed yet: 1 created or stopped, 2 started or paused, 3 resumed. */
    private final Map<Activity, Integer> screens = new LinkedHashMap<Activity, Integer>();
    private Set<Thread> threadsBefore;

    @Before
    public void trackScreensAndThreads() {
        threadsBefore = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) {
                screens.put(a, 1);
            }

            public void onActivityStarted(Activity a) {
                screens.put(a, 2);
            }

            public void onActivityResumed(Activity a) {
                screens.put(a, 3);
            }

            public void onActivityPaused(Activity a) {
                screens.put(a, 2);
            }

            public void onActivityStopped(Activity a) {
                screens.put(a, 1);
            }

            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }

            public void onActivityDestroyed(Activity a) {
                screens.remove(a);
            }
        });
    }

    @After
    public void leaveImAndLives() throws Exception {
        server.endAllLives();
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }
        endSmsCountdowns();
        endScreens();
    }

    /**
     * Lets the work of this test end while its screens are open, ends those screens (newest first, as the
     * system does with the process) and lets what they started end. Otherwise late answers reach the next
     * test's main looper, and lay out windows of this one before that test's application exists.
     */
    private void endScreens() throws Exception {
        settle("im-.*|qiniu-upload|NativeLive-.*");
        Instrumentation system = new Instrumentation();
        List<Activity> open = new ArrayList<Activity>(screens.keySet());
        Collections.reverse(open);
        for (Activity a : open) {
            int state = screens.get(a);
            if (state == 3) {
                system.callActivityOnPause(a);
            }
            if (state >= 2) {
                system.callActivityOnStop(a);
            }
            system.callActivityOnDestroy(a);
            View decor = a.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                a.getWindowManager().removeViewImmediate(decor);
            }
        }
        settle("person_list_thread|im-.*|ksy-.*|qiniu-upload|NativeLive-.*");
    }

    /**
     * Runs the main looper until the app's HTTP requests are answered and the threads that this test started
     * and whose names match have ended (3 s at most): those of the IM, upload and pusher stand-ins, and once the
     * screens are ended the player's and the rooms' viewer lists.
     */
    private void settle(String threads) throws Exception {
        List<ThreadPoolExecutor> http = new ArrayList<ThreadPoolExecutor>();
        for (Class<?> c : new Class<?>[] {RequestClient.class, PagingRequestClient.class}) {
            Field client = c.getDeclaredField("client");
            client.setAccessible(true);
            http.add((ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool());
        }
        long end = System.currentTimeMillis() + 3000;
        boolean busy = true;
        while (busy && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            for (ThreadPoolExecutor pool : http) {
                busy |= pool.getActiveCount() > 0;
            }
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                busy |= t.isAlive() && !threadsBefore.contains(t)
                        && t.getName().matches(threads);
            }
            Thread.sleep(busy ? 10 : 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SMS screens count down in a thread of their own for 60 s; the next test's main looper must
     * not get its posts, so each countdown is run to its end here.
     */
    private static void endSmsCountdowns() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("waitResendThread")) {
                Field left = t.getClass().getDeclaredField("waitResendTime");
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
        return launch(runUntilStart());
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

    /** Like waitFor, while the clock runs on 100 ms a round: a screen arms its timers only when an answer comes. */
    protected static boolean runUntil(Callable<Boolean> condition) {
        return waitFor(() -> {
            idleFor(100);
            return condition.call();
        });
    }

    /** Runs on until the app starts an activity; its intent, or null. */
    protected static Intent runUntilStart() {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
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

    /** The first view of a type in a view's tree, or null. */
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the activity that an intent names, as the app would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(c, intent);
        return controller.setup().get();
    }
}
