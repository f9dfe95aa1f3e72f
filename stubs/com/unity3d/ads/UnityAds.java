// Stand-in for the Unity Ads SDK's static API (no network here).
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UnityAds {
    private static final String TAG = "UnityAds";
    private static final String PLACEMENT = "rewardedVideo";

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR
    }

    private static IUnityAdsListener listener;
    private static boolean ready;
    private static FinishState nextFinishState = FinishState.COMPLETED;

    private UnityAds() {
    }

    /** The placement is ready once initialized and stays ready (there is no load call). */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        Log.d(TAG, "initialize(" + gameId + ")");
        listener = adsListener;
        ready = true;
        nextFinishState = FinishState.COMPLETED;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsReady(PLACEMENT);
            }
        });
    }

    /**
     * Only logs, unlike Unity Ads, where this switches on the SDK's debug logging.
     */
    public static void setDebugMode(boolean debugMode) {
        Log.d(TAG, "setDebugMode(" + debugMode + ")");
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        Log.d(TAG, "show(" + PLACEMENT + ")");
        // The finish state comes from the test switch rather than a viewer, and it resets to
        // COMPLETED for the show after this one.
        final FinishState state = nextFinishState;
        nextFinishState = FinishState.COMPLETED;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!ready) {
                    listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
                    return;
                }
                listener.onUnityAdsStart(PLACEMENT);
                listener.onUnityAdsFinish(PLACEMENT, state);
            }
        });
    }

    /** Test switch: how the next show finishes (COMPLETED unless a test sets otherwise). */
    public static void setNextFinishState(FinishState state) {
        nextFinishState = state;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
