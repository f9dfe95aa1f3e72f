/*
 * Holds the shared state of one ad network adapter: the hosting activity, the network config, the
 * owning AdManager, a Handler and one listener per ad format. init must run first to fill in the
 * context and network, while the listeners are set separately for overriding classes to report
 * events through. The load, show and readiness methods here do nothing or report not ready, so a
 * plain instance never serves ads. getPlatformFromClassName maps an adapter class name onto an
 * AdConst.Source.
 */
package com.valvatec.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.valvatec.sdk.AdConst;
import com.valvatec.sdk.AdManager;
import com.valvatec.sdk.lifecycle.LifeCycle;
import com.valvatec.sdk.listener.BannerListener;
import com.valvatec.sdk.listener.InterstitialListener;
import com.valvatec.sdk.listener.NativeListener;
import com.valvatec.sdk.listener.RewardedVideoListener;
import com.valvatec.sdk.rest.AdNetwork;
import com.valvatec.sdk.rest.AdUnit;

public class BaseAdManager {
    /**
     * Static, so each init call rewrites it for every instance to the latest caller's simple class
     * name, and debugToast logs under that name.
     */
    private static String TAG = BaseAdManager.class.getSimpleName();
    protected Activity mContext;
    protected AdNetwork mAdNetwork;
    protected AdManager mAdManager;
    /**
     * Bound to the looper of the thread that constructs the instance, which is not necessarily the
     * main thread.
     */
    protected Handler mHandler = new Handler(Looper.myLooper());
    protected RewardedVideoListener mRewardedVideoListener;
    protected InterstitialListener mInterstitialListener;
    protected BannerListener mBannerListener;
    protected NativeListener mNativeListener;

    /**
     * Only read here; nothing in this class sets it, so isInitSuccessfull returns false until
     * other code assigns it.
     */
    protected boolean mInitSuccessful;

    public void init(AdManager adManager, Activity context, AdNetwork adNetwork) {
        mContext = context;
        mAdManager = adManager;
        mAdNetwork = adNetwork;
        TAG = getClass().getSimpleName();
    }

    public void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        mRewardedVideoListener = rewardedVideoListener;
    }

    public void setInterstitialListener(InterstitialListener interstitialListener) {
        mInterstitialListener = interstitialListener;
    }

    public void setBannerListener(BannerListener bannerListener) {
        mBannerListener = bannerListener;
    }

    public void setNativeListener(NativeListener nativeListener) {
        mNativeListener = nativeListener;
    }

    public boolean isInitSuccessfull() {
        return mInitSuccessful;
    }

    public void clear(AdUnit adUnit) {
    }

    public boolean isInterstitialReady(AdUnit adUnit) {
        return false;
    }

    public boolean isRewardedVideoAvailable(AdUnit adUnit) {
        return false;
    }

    public void loadRewardedVideo(Context context, AdUnit adUnit) {
    }

    public void loadInterstitial(Context context, AdUnit adUnit) {
    }


    public void showRewardedVideo(AdUnit adUnit) {
    }

    public void showInterstitial(AdUnit adUnit) {
    }

    public void showBannerAd(ViewGroup container, AdUnit adUnit) {
    }

    @NonNull
    protected AdConst.Source getPlatformFromClassName(String classname, AdConst.Source source) {
        // Checks run in order after lowercasing, and the first hit wins. For example,
        // "com.google.ads.Foo" gives SOURCE_ADMOB, and a name containing both "facebook" and
        // "unity" gives SOURCE_FB. An empty name gives SOURCE_MOPUB, and no match returns the
        // source passed in.
        classname = classname.toLowerCase();
        if (TextUtils.isEmpty(classname)) return AdConst.Source.SOURCE_MOPUB;
        if (classname.contains("google")) return AdConst.Source.SOURCE_ADMOB;
        if (classname.contains("facebook")) return AdConst.Source.SOURCE_FB;
        if (classname.contains("ironsource")) return AdConst.Source.SOURCE_IRONSOURCE;
        if (classname.contains("unity")) return AdConst.Source.SOURCE_UNITY;
        if (classname.contains("applovin")) return AdConst.Source.SOURCE_APPLOVOIN;
        return source;
    }

    public void onLifeCycleChange(LifeCycle lifeCycleEvent) {
        Activity activity = lifeCycleEvent.activity.get();
        // Returns at once when the event no longer yields an activity; after that, the switch
        // handles no state beyond default.
        if (activity == null) return;
        switch (lifeCycleEvent.state) {
            default:
                break;
        }
    }

    protected void debugToast(String s) {
        Log.d(TAG, s);
    }
}
