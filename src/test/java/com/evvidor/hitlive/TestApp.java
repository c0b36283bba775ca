package com.evvidor.hitlive;

import com.facebook.soloader.SoLoader;

/** The host's part under Robolectric: there is no native library dir, so SoLoader runs in test mode. */
public class TestApp extends ThisApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
