/*
 * Records in a static field the activity most recently created or resumed, as a lifecycle callback
 * registered on the application. When an activity is destroyed, it removes that activity from
 * ThisApplication's list, so that list's exit() only finishes screens still alive.
 */
package com.evvidor.hitlive;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity that was last created or resumed, for code that needs an Activity context
 * without holding one.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public static Activity currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // currentActivity is not changed here, so it can still point at the destroyed activity
        // until another one is created or resumed.
        ThisApplication.getInstance().removeActivity(activity);
    }
}
