/*
 * Tests the in-app update flow that the home screen starts, on a fresh device with a newly
 * logged-in phone user. updateDialog finds the shown update dialog, offer reads the server's
 * F00.31 answer that the dialog text is checked against, and get downloads the advertised package
 * so its bytes can be compared with the file the app wrote. The first test runs with storage
 * mounted and follows the download through to the install intent. The second runs without storage,
 * then lowers the server's latest version to check that no dialog appears.
 */
package com.evvidor.hitlive.pubUse.softupdate;

import static com.evvidor.hitlive.ui.userguide.StartTest.newDevice;
import static com.evvidor.hitlive.ui.userguide.StartTest.newMobile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.MainActivity;
import com.evvidor.hitlive.ui.main.MainTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class SoftUpdateTest extends AppTest {

    /** The check is a singleton for the app process; each test is a new process. */
    @Before
    public void newProcess() {
        // Clearing the shared instance lets the update check run afresh for this test, as it would
        // in a new app process.
        SoftCheckUpdateUtil.instance = null;
        newDevice();
        loginPhoneUser(newMobile());
    }

    static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in ShadowDialog's list, so isShowing filters them out, and
            // the confirm-button lookup tells the update dialog apart from any other. A null
            // result is what proves cancel closed it.
            if (d.isShowing() && d.findViewById(R.id.app_update_confirm) != null) {
                return d;
            }
        }
        return null;
    }

    static JsonObject offer() {
        // Posts F00.31 without a login token and returns its "body" object, whose "content",
        // "downurl" and "versionCode" fields the tests compare with.
        return JsonParser.parseString(server.post(null, "F00.31")).getAsJsonObject().getAsJsonObject("body");
    }

    /** Home finds a newer version (F00.31); confirm downloads it in parts from the server, then "安装" sends the install intent. */
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // Storage must be mounted here; with the default state, the confirm tap only toasts the
        // missing-card message, as the next test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = MainTest.home();
        assertTrue(waitFor(() -> updateDialog() != null));
        Dialog dialog = updateDialog();
        JsonObject soft = offer();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.app_update_dialog_tittle)).getText().toString());
        assertEquals(soft.get("content").getAsString(),
                ((TextView) dialog.findViewById(R.id.app_update_dialog_message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.app_update_cancel).getVisibility());
        Button confirm = (Button) dialog.findViewById(R.id.app_update_confirm);
        assertEquals("立即更新", confirm.getText().toString());

        confirm.performClick();
        assertEquals("提示： 升级过程中请勿关闭应用！",
                ((TextView) dialog.findViewById(R.id.app_update_dialog_message)).getText().toString());
        // The download runs in the background, so the test waits until the confirm label turns to
        // "安装".
        assertTrue(waitFor(() -> "安装".equals(confirm.getText().toString())));
        File apk = new File(FileUtil.setMkdir(main));
        // The saved file must match a fresh download of downurl byte for byte.
        assertArrayEquals(get(soft.get("downurl").getAsString()), Files.readAllBytes(apk.toPath()));

        // Drains the queue of started intents, so the nextStarted after the second click returns
        // only the install intent.
        while (nextStarted() != null) {
        }
        idleFor(600);
        confirm.performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the same file the download wrote.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    /** Without external storage nothing is downloaded; the same version offers no update. */
    @Test
    public void noStorageOrNoNewVersion() throws Exception {
        MainActivity main = MainTest.home();
        assertTrue(waitFor(() -> updateDialog() != null));
        updateDialog().findViewById(R.id.app_update_confirm).performClick();
        // No storage state is set in this test, so confirm takes the missing-card branch.
        assertEquals("sd卡不存在！", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        // The path the first test downloads to must not exist, so nothing was written.
        assertFalse(new File(FileUtil.setMkdir(main)).exists());
        updateDialog().findViewById(R.id.app_update_cancel).performClick();
        assertNull(updateDialog());

        // Keeps the real latest version so that finally can restore it for later tests.
        String latest = offer().get("versionCode").getAsString();
        server.setLatestVersion("1.0");
        try {
            SoftCheckUpdateUtil.instance = null;
            MainTest.home();
            // With the latest version set to "1.0", the fresh check must never show the dialog.
            // waitFor returns false when the condition never holds.
            assertFalse(waitFor(() -> updateDialog() != null));
        } finally {
            server.setLatestVersion(latest);
        }
    }

    static byte[] get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads 8 KiB at a time until read returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
