package com.evvidor.hitlive.ui.main;

import static com.evvidor.hitlive.ui.userguide.StartTest.newDevice;
import static com.evvidor.hitlive.ui.userguide.StartTest.newMobile;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.testin.agent.crash.CrashHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class BackgroundTest extends AppTest {

    /** The home screen registers the user id as the exclusive "xiubo" push alias, again on a new intent. */
    @Test
    public void pushAliasFollowsTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        newDevice();
        String first = loginPhoneUser(newMobile());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(UmengRegistrar.getRegistrationId(app).isEmpty());

        String second = loginPhoneUser(newMobile());
        home.newIntent(new Intent(app, MainActivity.class));
        PushAgent push = PushAgent.getInstance(app);
        assertFalse(push.deleteAlias(first, "xiubo"));
        assertTrue(push.deleteAlias(second, "xiubo"));
    }

    /**
     * The app installs the crash handler; an uncaught exception is reported to the crash
     * server before the process goes on, and a reply that cannot be parsed is reported too.
     */
    @Test
    public void crashesAreReported() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        // A reported crash ends the process; this JVM goes on, so the handler starts over as in a new process.
        Field reported = CrashHandler.class.getDeclaredField("reported");
        reported.setAccessible(true);
        reported.set(handler, false);

        final String marker = "boom" + System.nanoTime();
        Thread crashing = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException(marker);
            }
        });
        crashing.start();
        crashing.join(10000);
        assertTrue(reportedWith(marker, "submit"));

        String bad = "<html>" + System.nanoTime();
        assertNull(InterfaceResultParser.getResultBodyFromJson(RuntimeEnvironment.getApplication(), "F00.11", bad));
        assertTrue(waitFor(() -> reportedWith(bad, "exception")));
    }

    static boolean reportedWith(String text, String action) {
        for (String body : server.crashes()) {
            if (body.contains(text) && body.contains("\"" + action + "\"")) {
                return true;
            }
        }
        return false;
    }
}
