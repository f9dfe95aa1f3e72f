// Stand-in for the Google Mobile Ads SDK's entry point (no network here: every request is filled).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    static final String TAG = "Admob";
    // Error code a failed request reports (no fill).
    static final int ERROR_NO_FILL = 3;

    static volatile boolean failRequests;

    // Test switch: while on, every ad request fails.
    public static void setFailRequests(boolean fail) {
        failRequests = fail;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Log.d(TAG, "getRewardedVideoAdInstance " + context.getClass().getName());
        // Each call returns a new instance, while the SDK hands back one shared instance.
        return new Video();
    }

    private static class Video implements RewardedVideoAd {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(final String unitId, AdRequest request) {
            final boolean fail = failRequests;
            Log.d(TAG, "rewarded loadAd " + unitId + (fail ? " (fails)" : ""));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fail) {
                        if (listener != null) {
                            listener.onRewardedVideoAdFailedToLoad(ERROR_NO_FILL);
                        }
                        return;
                    }
                    loaded = true;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                Log.d(TAG, "rewarded show: not loaded");
                return;
            }
            Log.d(TAG, "rewarded show");
            loaded = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    // Opened, started, rewarded and closed all fire in one task, while the SDK
                    // spreads them over real playback and the user's close.
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewarded(new RewardItem() {
                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                    listener.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void pause(Context context) {
            Log.d(TAG, "rewarded pause");
        }

        @Override
        public void resume(Context context) {
            Log.d(TAG, "rewarded resume");
        }

        @Override
        public void destroy(Context context) {
            Log.d(TAG, "rewarded destroy");
        }
    }
}
