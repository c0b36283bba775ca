package com.evvidor.hitlive.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.evvidor.hitlive.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    /** J1: a fresh install shows the splash, logs in as a device (F00.40) and reaches the home screen. */
    @Test
    public void launcherRoutesNewDeviceToHome() throws Exception {
        Robolectric.buildActivity(UserStartAppActivity.class).setup();
        idleFor(3100);
        Intent next = waitForStart();
        assertNotNull(next);
        assertEquals("com.evvidor.hitlive.ui.main.MainActivity", next.getComponent().getClassName());
    }
}
