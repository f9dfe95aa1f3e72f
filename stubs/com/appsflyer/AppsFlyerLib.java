// Stand-in for the AppsFlyer SDK (no network here: every install is organic).
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setAndroidIdData(String androidId) {
        Log.d(TAG, "setAndroidIdData(" + androidId + ")");
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.d(TAG, "init(" + devKey + ")");
        conversionListener = listener;
        return this;
    }

    /** Reports the install's conversion data to the listener given to init. */
    public void startTracking(Application application) {
        Log.d(TAG, "startTracking(" + application.getPackageName() + ")");
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener == null) {
            return;
        }
        // Every install comes back organic here, while the real SDK fetches conversion data from
        // its servers.
        final Map<String, String> data = new HashMap<String, String>();
        data.put("af_status", "Organic");
        data.put("af_message", "organic install");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallConversionDataLoaded(data);
            }
        });
    }

    /**
     * Only logged; the real SDK sends the event.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent(" + eventName + ", " + eventValues + ")");
    }
}
