/*
 * Before the application's own startup runs, this resets a fixed list of static fields by
 * reflection, so each Robolectric test starts from cleared static state. Boolean flags go back to
 * false and every other listed field goes back to null. If any listed class or field cannot be
 * found or set, startup stops with an IllegalStateException.
 */
package com.evvidor.hitlive;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

/**
 * The host's part under Robolectric: there is no native library dir, so SoLoader runs in test mode;
 * and each test's application starts as a new process would, without the last test's singletons.
 */
public class TestApp extends ThisApplication {
    /**
     * Each row is a fully qualified class name followed by the name of one static field in it. A
     * class with two fields to clear gets two rows.
     */
    private static final String[][] SINGLETONS = {
            {"com.evvidor.hitlive.base.prefUser.UserInfoPreUtil", "instance"},
            {"com.obnovan.base.utils.publicpref.ProjectSettingInfoPreUtl", "instance"},
            {"com.evvidor.hitlive.base.loopj.ResponseCachePolicy", "instance"},
            {"com.evvidor.hitlive.database.DBManager", "instance"},
            {"com.obnovan.base.line.BestLine", "instance"},
            {"com.evvidor.hitlive.ui.live.wrap.LoadUserInfo", "instance"},
            {"com.evvidor.hitlive.ui.live.gift.GiftDateUtil", "instance"},
            {"com.evvidor.hitlive.ui.live.wrap.CommintVideoState", "instance"},
            {"com.evvidor.hitlive.payUtils.PayRequestWarp", "instance"},
            {"com.evvidor.hitlive.rongClouds.IMHelper", "instance"},
            {"com.evvidor.hitlive.rongClouds.RongCloudEvent", "mRongCloudInstance"},
            {"com.telmeNo.UmPushUtil", "instance"},
            {"com.evvidor.hitlive.pubUse.softupdate.SoftCheckUpdateUtil", "instance"},
            {"com.testin.agent.crash.CrashHandler", "instance"},
            {"com.evvidor.hitlive.base.jsonparser.InterfaceResultParserBase", "dialog"},
            {"com.evvidor.hitlive.base.jsonparser.InterfaceResultParserBase", "lastContext"},
            {"com.obnovan.base.utils.ToolUtils", "hasRun"}};

    @Override
    public void onCreate() {
        try {
            for (String[] s : SINGLETONS) {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                // A primitive boolean field cannot hold null, so it gets false instead. The null
                // first argument is the target object, because these fields are static.
                f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SoLoader.setInTestMode();
        // This runs after the reset, so whatever the superclass onCreate reads or creates sees the
        // cleared fields and the SoLoader test mode.
        super.onCreate();
    }
}
