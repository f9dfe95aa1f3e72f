// Stand-in for the GameAnalytics SDK's platform entry point (no network here).
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GAPlatform {
    public static void initializeWithActivity(Activity activity) {
        Log.d("GameAnalytics", "initializeWithActivity(" + activity.getClass().getSimpleName() + ")");
    }
}
