/*
 * Checks that the feedback row of the settings screens leads, through the contact page's button,
 * to a system chooser that wraps a send intent.
 */
package com.evvidor.hitlive.ui.config;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evvidor.hitlive.R;

import org.junit.Test;

public class ContactTest extends ConfigScreens {

    /** The feedback row opens the UMeng stand-in's feedback (a send chooser). */
    @Test
    public void feedbackOpensSendChooser() throws Exception {
        loginPhoneUser("13820000005");
        ContactUsActivity contact = openRow(R.id.config_feed_back);
        contact.findViewById(R.id.btn_contact_us).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the intent it offers as its EXTRA_INTENT extra, so the send action
        // is read from there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }
}
