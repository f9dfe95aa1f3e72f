// Stand-in for the Facebook Audience Network SDK's native ads manager (no network here).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private static final String TAG = "FacebookAds";

    private final Context context;
    private final String placementId;
    private final int count;
    private final List<NativeAd> ads = new ArrayList<NativeAd>();
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
        Log.d(TAG, "NativeAdsManager " + placementId + " x" + count);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // A filled request replaces the manager's ads with count new ones.
    public void loadAds(NativeAdBase.MediaCacheFlag flag) {
        Log.d(TAG, "loadAds " + placementId + " " + flag);
        final AdError error = AdError.takeFailure();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ads.clear();
                if (error == null) {
                    // A filled request always gives exactly count ads, while the SDK may return
                    // fewer.
                    for (int i = 0; i < count; i++) {
                        NativeAd ad = new NativeAd(context, placementId);
                        ad.fill();
                        ads.add(ad);
                    }
                }
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onAdError(error);
                } else {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    List<NativeAd> loadedAds() {
        return new ArrayList<NativeAd>(ads);
    }
}
