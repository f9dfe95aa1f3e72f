// Stand-in for the AdColony SDK's static API (no network here).
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    static final String TAG = "AdColony";

    private static final Set<String> zones = new HashSet<String>();
    static AdColonyRewardListener rewardListener;

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        Log.d(TAG, "configure(" + appId + ", " + Arrays.toString(zoneIds) + ")");
        zones.clear();
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        Log.d(TAG, "setRewardListener(" + listener + ")");
        rewardListener = listener;
        return true;
    }

    /** Fills the request for a configured zone; an unknown zone is refused. */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        Log.d(TAG, "requestInterstitial(" + zoneId + ")");
        if (!zones.contains(zoneId)) {
            Log.w(TAG, "zone " + zoneId + " is not configured");
            return false;
        }
        // Here the fill always comes straight from the main looper; the real SDK loads over the
        // network and may call onRequestNotFilled instead.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            }
        });
        return true;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
