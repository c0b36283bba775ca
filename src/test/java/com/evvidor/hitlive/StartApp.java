package com.evvidor.hitlive;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evvidor.hitlive.ui.userguide.UserWelcomeAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the launcher from the manifest with the stand-in server on this
 * machine, follows the app's own routing from the splash, and saves each screen it reaches to
 * target/screens. Left out of the plain test run; run with mvn -q test -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        for (int i = 0; screen != null && i < 5; i++) {
            idleFor(500);
            save(screen, i + "-" + screen.getClass().getSimpleName());
            if (screen instanceof UserWelcomeAppActivity) {
                throughGuide(screen, i);
            }
            Intent next = runUntilStart();
            screen = next == null ? null : launch(next);
        }
    }

    /** The first-run guide: page to the end, as a person swipes, and tap its last page. */
    private static void throughGuide(Activity guide, int step) throws Exception {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.welcome_viewpager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            idleFor(500);
            save(guide, step + "-" + guide.getClass().getSimpleName() + "-" + page);
        }
        View last = guide.findViewById(R.id.start_welcome_top_4);
        while (last.getParent() != pager) {
            last = (View) last.getParent();
        }
        last.performClick();
    }

    /** Draws an activity's window into target/screens/NAME.png. */
    public static File save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
