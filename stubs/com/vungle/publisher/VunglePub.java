// Stand-in for the Vungle publisher SDK (no network here).
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    private static final String TAG = "Vungle";
    private static final VunglePub instance = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean playable;

    public static VunglePub getInstance() {
        return instance;
    }

    /** An ad is playable once initialized and stays playable (there is no load call). */
    public boolean init(Context context, String appId) {
        Log.d(TAG, "init(" + appId + ")");
        // Playable at once, without the ad download that the Vungle SDK waits for.
        playable = true;
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onAdPlayableChanged(true);
                }
            }
        });
        return true;
    }

    public void setEventListeners(EventListener... eventListeners) {
        Log.d(TAG, "setEventListeners(" + eventListeners.length + ")");
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public boolean isAdPlayable() {
        return playable;
    }

    /** Plays an ad to its end: a completed view, no call to action clicked. */
    public void playAd() {
        Log.d(TAG, "playAd()");
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    if (!playable) {
                        listener.onAdUnavailable("Vungle is not initialized");
                        continue;
                    }
                    listener.onAdStart();
                    // Every view counts as completed with no click, unlike the Vungle SDK, which
                    // reports what the viewer did.
                    listener.onAdEnd(true, false);
                }
            }
        });
    }

    /**
     * Only logs, like onResume, so nothing is paused or resumed here.
     */
    public void onPause() {
        Log.d(TAG, "onPause()");
    }

    public void onResume() {
        Log.d(TAG, "onResume()");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
