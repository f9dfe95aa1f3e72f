// Stand-in for the Facebook Audience Network SDK's rewarded video ad (no network here).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RewardedVideoAd implements Ad {
    private static final String TAG = "FacebookAds";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
        Log.d(TAG, "RewardedVideoAd " + placementId);
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "rewarded loadAd " + placementId);
        // No request is sent: the outcome is fixed at this call and arrives in a later main-thread
        // task.
        final AdError error = AdError.takeFailure();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    loaded = false;
                    listener.onError(RewardedVideoAd.this, error);
                } else {
                    loaded = true;
                    listener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    // Plays the video to its end (reward), then closes; it is spent until the next loadAd.
    public boolean show() {
        if (!loaded) {
            Log.d(TAG, "rewarded show without a loaded ad " + placementId);
            return false;
        }
        Log.d(TAG, "rewarded show " + placementId);
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Impression, completion and close fire together here, while the SDK spreads them
                // over real playback and the user's close.
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
