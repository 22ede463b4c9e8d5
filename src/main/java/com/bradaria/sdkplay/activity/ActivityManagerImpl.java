package com.bradaria.sdkplay.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's own screens (every BaseActivity) so they can be closed together.
 */
public class ActivityManagerImpl {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every registered screen not already finishing, then forgets them all.
     */
    public static synchronized void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
