// Stand-in for the Facebook Audience Network SDK's native ad: plain text content (no network here).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends NativeAdBase {
    private static final String TAG = "FacebookAds";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final List<View> registeredViews = new ArrayList<View>();
    private NativeAdListener listener;
    private View.OnTouchListener touchListener;
    private boolean loaded;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
        Log.d(TAG, "NativeAd " + placementId);
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "native loadAd " + placementId);
        final AdError error = AdError.takeFailure();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = error == null;
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(NativeAd.this, error);
                } else {
                    // onMediaDownloaded comes straight after onAdLoaded in the same task, because
                    // no media is fetched here.
                    listener.onAdLoaded(NativeAd.this);
                    listener.onMediaDownloaded(NativeAd.this);
                }
            }
        });
    }

    // Filled by NativeAdsManager as part of its own request.
    void fill() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        Log.d(TAG, "native destroy " + placementId);
        destroyed = true;
        loaded = false;
    }

    // Content is only there once the ad is loaded, as with a real fill.
    public String getAdvertiserName() {
        // This text is fixed and built from the placement id, not taken from served ad content as
        // in the SDK.
        return loaded ? "Advertiser for " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Body text for " + placementId : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Social context for " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Call to action for " + placementId : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getSponsoredTranslation() {
        return loaded ? "Sponsored" : null;
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    // The clickable views report clicks to the listener and get the touch listener; showing logs an impression.
    public void registerViewForInteraction(View adView, MediaView mediaView, ImageView iconView,
            List<View> clickableViews) {
        unregisterView();
        // mediaView and iconView are ignored, where the SDK would load the ad's media and icon
        // into them.
        Log.d(TAG, "native registerViewForInteraction " + placementId + ", " + clickableViews.size() + " clickable views");
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    Log.d(TAG, "native click " + placementId);
                    // A click only notifies the listener, where the SDK would also open the ad's
                    // destination.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null && !destroyed) {
                                listener.onAdClicked(NativeAd.this);
                            }
                        }
                    });
                }
            });
            view.setOnTouchListener(touchListener);
            registeredViews.add(view);
        }
        if (loaded) {
            // The impression is logged at registration, not when the SDK would find the view on
            // screen.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && !destroyed) {
                        listener.onLoggingImpression(NativeAd.this);
                    }
                }
            });
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
        }
        registeredViews.clear();
    }
}
