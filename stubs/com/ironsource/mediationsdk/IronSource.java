// Stand-in for the ironSource mediation SDK's static API (no network here).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {
    private static final String TAG = "IronSource";
    private static final String DEFAULT_REWARDED_PLACEMENT = "DefaultRewardedVideo";
    private static final String DEFAULT_INTERSTITIAL_PLACEMENT = "DefaultInterstitial";

    private static RewardedVideoListener rewardedListener;
    private static InterstitialListener interstitialListener;
    private static boolean rewardedAvailable;
    private static boolean interstitialReady;
    /** How the next request goes wrong, as only a test sets it. */
    public enum Failure { NOTHING_READY, SHOW_FAILS, NO_REWARD }

    // The test switch, cleared by init and by the show it applies to.
    private static Failure nextFailure;

    private IronSource() {
    }

    /** Starts a fresh session: rewarded video is available (there is no load call for it). */
    public static void init(Activity activity, String appKey) {
        Log.d(TAG, "init(" + appKey + ")");
        // Available at once with no network, where the real SDK reports availability only after an
        // ad has loaded, which may never happen.
        rewardedAvailable = true;
        interstitialReady = false;
        nextFailure = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAvailabilityChanged(rewardedAvailable);
                }
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        Log.d(TAG, "setRewardedVideoListener(" + listener + ")");
        rewardedListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        Log.d(TAG, "setInterstitialListener(" + listener + ")");
        interstitialListener = listener;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        Log.d(TAG, "shouldTrackNetworkState(" + track + ")");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume(" + activity.getClass().getSimpleName() + ")");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause(" + activity.getClass().getSimpleName() + ")");
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        final String name = placementName != null ? placementName : DEFAULT_REWARDED_PLACEMENT;
        Log.d(TAG, "showRewardedVideo(" + name + ")");
        final boolean fail = nextFailure == Failure.SHOW_FAILS || !rewardedAvailable;
        final boolean reward = nextFailure != Failure.NO_REWARD;
        nextFailure = null;
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener listener = rewardedListener;
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
                    return;
                }
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdStarted();
                if (reward) {
                    listener.onRewardedVideoAdEnded();
                    // The reward is always one Virtual Item whatever the placement, where the real
                    // one comes from the placement's server settings; it also always arrives
                    // before close, which the real SDK does not promise, and no click is ever
                    // reported.
                    listener.onRewardedVideoAdRewarded(new Placement(name, "Virtual Item", 1));
                }
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public static void loadInterstitial() {
        Log.d(TAG, "loadInterstitial()");
        post(new Runnable() {
            @Override
            public void run() {
                // A load always succeeds, so onInterstitialAdLoadFailed is never called here,
                // unlike the real SDK.
                interstitialReady = true;
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdReady();
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        String name = placementName != null ? placementName : DEFAULT_INTERSTITIAL_PLACEMENT;
        Log.d(TAG, "showInterstitial(" + name + ")");
        final boolean fail = nextFailure == Failure.SHOW_FAILS || !interstitialReady;
        nextFailure = null;
        // A shown (or failed) interstitial is used up until the next load.
        interstitialReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = interstitialListener;
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onInterstitialAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
                    return;
                }
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdShowSucceeded();
                listener.onInterstitialAdClosed();
            }
        });
    }

    /**
     * Test switch: NOTHING_READY takes the rewarded video away until the next init; SHOW_FAILS
     * makes the next show of either kind fail; NO_REWARD closes the next rewarded video before
     * its end.
     */
    public static void failNext(Failure failure) {
        nextFailure = failure == Failure.NOTHING_READY ? null : failure;
        if (failure == Failure.NOTHING_READY && rewardedAvailable) {
            rewardedAvailable = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoAvailabilityChanged(false);
                    }
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
