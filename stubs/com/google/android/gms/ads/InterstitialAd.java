// Stand-in for the Google Mobile Ads SDK's interstitial ad (no network here: requests are filled).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String unitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        Log.d(MobileAds.TAG, "new InterstitialAd " + context.getClass().getName());
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String unitId) {
        Log.d(MobileAds.TAG, "interstitial setAdUnitId " + unitId);
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request) {
        // There is no ad unit id check here, while the SDK throws IllegalStateException when
        // loadAd comes before setAdUnitId.
        final boolean fail = MobileAds.failRequests;
        Log.d(MobileAds.TAG, "interstitial loadAd " + unitId + (fail ? " (fails)" : ""));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(MobileAds.ERROR_NO_FILL);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.d(MobileAds.TAG, "interstitial show: not loaded");
            return;
        }
        Log.d(MobileAds.TAG, "interstitial show " + unitId);
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Opened and closed fire in one task, while the SDK calls onAdClosed only when
                    // the user dismisses the ad.
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }
        });
    }
}
