/*
 * Shows a horizontally scrolling set of Facebook native ads from a NativeAdsManager inside a
 * LinearLayout supplied by the caller. initView creates the manager, using an ad count read from
 * string resources, and starts the first load. The manager's callbacks set or clear the loaded
 * flag. show rebuilds the scroll view and clears the flag until the next cacheAD load succeeds.
 * Pause, resume and destroy do nothing.
 */
package me.galvelor.sdk;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

public class FacebookNativeAdScroll extends RewardAds implements NativeAdsManager.Listener {

    private final String TAG = FacebookNativeAdScroll.class.getSimpleName();
    private NativeAdsManager manager = null;

    /**
     * Null until the first show, and replaced by each later show.
     */
    @Nullable
    private NativeAdScrollView scrollView = null;
    private LinearLayout scrollViewContainer = null;

    private Activity mContext = null;

    private Callback<Boolean> callback = null;
    private Runnable closeCallback = null;
    /**
     * The only source for isAdLoaded. onAdsLoaded sets it, while onAdError and show clear it.
     */
    protected boolean mHasAdLoaded = false;

    public FacebookNativeAdScroll() {

    }


    public void initView(Activity context, String placementId, LinearLayout scrollViewContainer) {
        mContext = context;
        this.scrollViewContainer = scrollViewContainer;

        // This resource string must parse as an int, or parseInt throws NumberFormatException.
        String repeatNum = context.getString(R.string.facebook_app_id_native_scroll_count);

        manager = new NativeAdsManager(context, placementId, Integer.parseInt(repeatNum));
        manager.setListener(this);

        manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);

        Log.d(TAG, "initView()");

    }


    public boolean init(Callback<Boolean> callback, Runnable closeCallback) {
        this.callback = callback;
        this.closeCallback = closeCallback;
        Log.d(TAG, "init()");
        return true;

    }

    @Override
    public boolean isAdLoaded() {
        return mHasAdLoaded;
    }

    @Override
    public void show() {
        // Removes the previous scroll view, so repeated shows leave a single one in the container.
        if (scrollView != null) {
            scrollViewContainer.removeView(scrollView);
            scrollView = null;
        }

        // Builds the view from whatever the manager currently holds, without checking the loaded
        // flag. initView must have run first.
        scrollView = new NativeAdScrollView(mContext, manager, NativeAdView.Type.HEIGHT_300);
        scrollViewContainer.addView(scrollView);

        // Clearing the flag means the next show counts as ready only after another load succeeds.
        mHasAdLoaded = false;
    }

    @Override
    void onPause() {

    }

    @Override
    void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    public void cacheAD() {
        // Does nothing before initView has created the manager.
        if (manager != null) {
            Log.d(TAG, "cacheAD()!");
            manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
        }
    }

    @Override
    public void onAdsLoaded() {
        Log.d(TAG, "onAdsLoaded()!");
        mHasAdLoaded = true;
    }

    @Override
    public void onAdError(AdError error) {
        Log.d(TAG, "onAdError(),Ad error: " + error.getErrorMessage());
        mHasAdLoaded = false;
    }
}
