package com.evvidor.hitlive.ui.config;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.ui.main.MainActivity;

import org.robolectric.Robolectric;

/** The settings screens' tests start from the "self" tab of the home screen, as a user does. */
abstract class ConfigScreens extends AppTest {

    /** The settings row of the "self" tab. */
    static ConfigActivity openConfig() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.icon_self).performClick();
        // The profile (F00.11) has come: the FAQ address it brings is saved.
        assertTrue(waitFor(() -> main.findViewById(R.id.user_config_layout) != null
                && !"0".equals(UserInfoPreUtil.getInstance(main).getSpUserQuUrl())));
        main.findViewById(R.id.user_config_layout).performClick();
        return launch(nextStarted());
    }

    /** Taps a row of the settings screen and opens the screen it starts. */
    static <T extends Activity> T openRow(int rowId) throws Exception {
        openConfig().findViewById(rowId).performClick();
        return launch(nextStarted());
    }
}
