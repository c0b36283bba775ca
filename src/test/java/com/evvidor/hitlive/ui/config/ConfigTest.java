/*
 * Tests three settings actions. A 2048-byte file is put in the image cache before the screen
 * opens, so the measured size reads "2.00KB". Clearing the cache deletes the file, and the size,
 * measured again, reads "0B". The copy row puts my user id on the clipboard with a toast, and the
 * appraise row starts a VIEW intent for the app's market page.
 */
package com.evvidor.hitlive.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class ConfigTest extends ConfigScreens {

    /** Copy my id, clear the image cache (size measured again), open the app market. */
    @Test
    public void copyIdClearCacheAndRate() throws Exception {
        String uid = loginPhoneUser("13820000001");
        // The file is written before openConfig, so the screen's first measurement counts it.
        File cached = new File(ThisApplication.getInstance().getLocalStorageUtil().getImageCacheAbsoluteDir(), "a.jpg");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        ConfigActivity config = openConfig();
        final TextView size = (TextView) config.findViewById(R.id.tv_temp);
        // 2048 / 1024 = 2, shown with two decimals as "2.00KB". The wait covers the measurement
        // finishing after the screen opens.
        assertTrue(waitFor(() -> "2.00KB".equals(size.getText().toString())));

        config.findViewById(R.id.clip_tv).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, clip.getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());

        config.findViewById(R.id.item_clear).performClick();
        assertEquals("缓存数据已清理", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // The size is measured again after clearing, so the test waits for "0B".
        assertTrue(waitFor(() -> "0B".equals(size.getText().toString())));

        config.findViewById(R.id.config_appraise).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.evvidor.hitlive"), market.getData());
    }
}
