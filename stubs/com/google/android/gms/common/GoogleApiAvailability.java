// Stand-in for Google Play services' availability check (the stand-in services are always there).
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        Log.d("GooglePlayServices", "isGooglePlayServicesAvailable: SUCCESS");
        return ConnectionResult.SUCCESS;
    }
}
