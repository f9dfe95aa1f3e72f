// Stand-in for the Facebook SDK's app events logger: logs what it gets (no network here).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class AppEventsLogger {
    private static final String TAG = "Facebook";

    private AppEventsLogger() {
    }

    // Called with the Application and with an Activity.
    public static void activateApp(Context context) {
        Log.d(TAG, "activateApp " + context.getClass().getSimpleName() + " " + context.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        Log.d(TAG, "newLogger " + context.getPackageName());
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder text = new StringBuilder("logEvent ").append(eventName).append(" {");
        if (parameters != null) {
            String separator = "";
            for (String key : new TreeSet<String>(parameters.keySet())) {
                text.append(separator).append(key).append('=').append(parameters.get(key));
                separator = ", ";
            }
        }
        // The event is only written to the log, with keys sorted, and nothing is sent as the SDK
        // would.
        Log.d(TAG, text.append('}').toString());
    }
}
