/*
 * Resolves WXEntryActivity through the package manager by its full class name, as another app
 * would, and checks that the manifest exports it. It then builds the activity with that intent and
 * expects it to finish at once.
 */
package com.evvidor.hitlive.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evvidor.hitlive.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WXEntryTest extends AppTest {

    /** WeChat can start the app's .wxapi.WXEntryActivity by name from outside; it hands off to UMeng and closes. */
    @Test
    public void wechatCallbackScreen() {
        // FLAG_ACTIVITY_NEW_TASK matches a start made from outside this app's tasks.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(),
                "com.evvidor.hitlive.wxapi.WXEntryActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertTrue(info.activityInfo.exported);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(entry.isFinishing());
    }
}
