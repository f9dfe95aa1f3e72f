// Stand-in for the MoPub SDK's interstitial ad (no network here: every request is filled).
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {
    private static final String TAG = "MoPub";
    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public interface InterstitialAdListener {

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    /**
     * The activity is ignored, and no ad is ever put on screen.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Every load succeeds on the main looper, so onInterstitialFailed is never called, unlike
     * MoPub, where a request can fail.
     */
    public void load() {
        Log.d(TAG, "interstitial load " + mAdUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                if (mListener != null) {
                    mListener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Shows the loaded ad to its end (shown, then dismissed); false when nothing is loaded.
     */
    public boolean show() {
        Log.d(TAG, "interstitial show " + mAdUnitId + " ready " + mReady);
        if (!mReady) {
            return false;
        }
        mReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                // Shown and dismissed fire back to back in one posted task, with nothing displayed
                // in between.
                if (mListener != null) {
                    mListener.onInterstitialShown(MoPubInterstitial.this);
                    mListener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
        return true;
    }

    /** Releases the ad: it is no longer ready and its listener gets no more callbacks. */
    public void destroy() {
        Log.d(TAG, "interstitial destroy " + mAdUnitId);
        mReady = false;
        mListener = null;
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
