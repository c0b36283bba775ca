/*
 * Checks the About screen opened from settings. It shows "v" plus the installed versionName, its
 * agreement row starts UserAgreementActivity, and its FAQ row starts QaWebViewActivity with a
 * WEB_URL on the test server. openRow waits until the FAQ address from the profile (F00.11) is
 * saved, so the address checked here is the one the server sent.
 */
package com.evvidor.hitlive.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.QaWebViewActivity;

import org.junit.Test;

public class AboutTest extends ConfigScreens {

    /** The version, the user agreement, and the FAQ page whose address came with my profile (F00.11). */
    @Test
    public void aboutLinks() throws Exception {
        loginPhoneUser("13820000004");
        AboutActivity about = openRow(R.id.config_agreement);
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("v" + version, ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        about.findViewById(R.id.user_agreement_layout).performClick();
        assertEquals(UserAgreementActivity.class.getName(), nextStarted().getComponent().getClassName());
        about.findViewById(R.id.question_layout).performClick();
        Intent faq = nextStarted();
        assertEquals(QaWebViewActivity.class.getName(), faq.getComponent().getClassName());
        String url = faq.getStringExtra(QaWebViewActivity.WEB_URL);
        // Passing the url as the message shows it when the check fails.
        assertTrue(url, url.startsWith(server.getBaseUrl()));
        assertNotNull(launch(faq));
    }
}
