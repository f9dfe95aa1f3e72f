// Stand-in for the Facebook Audience Network SDK's interstitial ad (no network here).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private static final String TAG = "FacebookAds";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
        Log.d(TAG, "InterstitialAd " + placementId);
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "interstitial loadAd " + placementId);
        // No request is sent: the outcome is fixed when loadAd is called and arrives in a later
        // main-thread task, not after a network load as in the SDK.
        final AdError error = AdError.takeFailure();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (error != null) {
                    loaded = false;
                    listener.onError(InterstitialAd.this, error);
                } else {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    // Plays the ad to its end; it is spent until the next loadAd.
    public boolean show() {
        if (!loaded) {
            Log.d(TAG, "interstitial show without a loaded ad " + placementId);
            return false;
        }
        Log.d(TAG, "interstitial show " + placementId);
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                // Displayed, impression and dismissed all fire in one main-thread task, while the
                // SDK calls dismissed only when the user closes the ad.
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public void destroy() {
        Log.d(TAG, "interstitial destroy " + placementId);
        destroyed = true;
        loaded = false;
    }
}
