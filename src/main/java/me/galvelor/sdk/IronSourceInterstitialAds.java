/*
 * Drives IronSource interstitials. init registers this object as the SDK's interstitial listener
 * and starts the first load. The listener asks for a new load after a load failure, a close or a
 * failed show, so a load is always requested again. isAdLoaded and the two show methods query and
 * display ads through the IronSource static API.
 */
package me.galvelor.sdk;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceInterstitialAds extends RewardAds implements InterstitialListener
{
    private static String TAG = "cocos2d-x:IronSourceInterstitialAds";

    private Callback<Boolean> callback = null;
    private Runnable closeCallback = null;

    /**
     * The listener is registered before loadInterstitial so that the first load's events reach
     * this object. This method always reports success.
     */
    public boolean init(final Callback<Boolean> callback, final Runnable closeCallback)
    {
        IronSource.setInterstitialListener(this);
        this.callback = callback;
        this.closeCallback = closeCallback;
        Log.d(TAG, "init()");
        IronSource.loadInterstitial();
        return true;
    }

    @Override
    public void onInterstitialAdReady() {
        Log.d(TAG, "onInterstitialAdReady()");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        Log.d(TAG, String.format("onInterstitialAdLoadFailed() - %s", ironSourceError.toString()));
        // Retries the load immediately.
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdOpened() {
        Log.d(TAG, "onInterstitialAdOpened()");
    }

    @Override
    public void onInterstitialAdClosed() {
        Log.d(TAG, "onInterstitialAdClosed()");
        // closeCallback runs before the reload is requested.
        if (closeCallback != null) {
            closeCallback.run();
        }
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.d(TAG, "onInterstitialAdShowSucceeded()");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        Log.d(TAG, String.format("onInterstitialAdShowFailed() - %s", ironSourceError.toString()));
        // This class only ever passes false to the callback, and only when a show fails.
        if (callback != null) {
            callback.accept(false);
        }
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdClicked() {
        Log.d(TAG, "onInterstitialAdClicked()");
    }

    @Override
    boolean isAdLoaded() {
        boolean bRet = IronSource.isInterstitialReady();
        Log.d(TAG, String.format("isAdLoaded() - %s", String.valueOf(bRet)));
        return bRet;
    }

    @Override
    void show() {
        Log.d(TAG, "show()");
        // Passing null shows the ad without a named placement.
        IronSource.showInterstitial(null);
    }

    void show(String strPlacementName)
    {
        Log.d(TAG, String.format("show(%s)", strPlacementName));
        IronSource.showInterstitial(strPlacementName);
    }
}
