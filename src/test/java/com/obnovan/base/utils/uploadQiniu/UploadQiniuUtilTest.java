/*
 * Exercises UploadQiniuUtil against the test server. upLoadSingleFileRequest asks for an upload
 * grant (F00.52) and uploads when granted, while UploadImage uploads with the key and token it is
 * given. The delegate appends each outcome to events, so the outcomes of a step can be compared as
 * one string. The test tries a refused grant, then a token the server never granted, then a
 * granted upload whose stored file is read back and compared byte for byte.
 */
package com.obnovan.base.utils.uploadQiniu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evvidor.hitlive.AppTest;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class UploadQiniuUtilTest extends AppTest {

    /**
     * Shared by all three steps and cleared before the last one, so that step's check sees only
     * its own events.
     */
    private final StringBuilder events = new StringBuilder();
    private JSONObject answer;

    private final UploadUtilQiniuDelegate delegate = new UploadUtilQiniuDelegate() {
        public void uploadPhotoSuccess(ResponseInfo info, JSONObject json) {
            answer = json;
            events.append("ok;");
        }

        // Progress is ignored, so events holds only final outcomes.
        public void uploadPhotoProgress(double v) {
        }

        public void uploadFailed() {
            events.append("failed;");
        }
    };

    /** F00.52 grants a key and token, the file goes to the Qiniu stand-in and is served back; other grants fail. */
    @Test
    public void grantThenUpload() throws Exception {
        String uid = loginPhoneUser("13840000002");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "photo.jpg");
        // 300 KB of zeros with one marked byte, so a read-back with bytes lost or shifted fails
        // the comparison.
        byte[] data = new byte[300 * 1024];
        data[7] = 7;
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        UploadQiniuUtil util = new UploadQiniuUtil(activity, delegate);

        // With "99" the grant is refused: a toast appears and no delegate callback runs.
        util.upLoadSingleFileRequest(file.getPath(), "99", "1");
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("", events.toString());

        util.UploadImage(file.getPath(), "act1-" + uid + "-1.jpg", "qn-not-granted");
        assertTrue(waitFor(() -> events.length() > 0));
        assertEquals("failed;", events.toString());

        events.setLength(0);
        util.upLoadSingleFileRequest(file.getPath(), "1", "1");
        assertTrue(waitFor(() -> events.length() > 0));
        assertEquals("ok;", events.toString());
        // The key returned in the success JSON names the file the server serves back.
        InputStream in = new URL(server.getBaseUrl() + "/files/" + answer.getString("key")).openStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The loop stops when read returns -1; read gives 0 only for a zero-length buffer, which
        // this is not.
        for (int n; (n = in.read(buf)) > 0; ) {
            got.write(buf, 0, n);
        }
        in.close();
        assertArrayEquals(data, got.toByteArray());
    }
}
