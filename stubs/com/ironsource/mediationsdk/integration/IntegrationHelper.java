// Stand-in for the ironSource SDK's integration checker (nothing to check here).
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public final class IntegrationHelper {
    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
        Log.d("IronSource", "validateIntegration(" + activity.getClass().getSimpleName() + ")");
    }
}
