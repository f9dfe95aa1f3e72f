/*
 * Wraps AdColony rewarded interstitials for one zone. The constructor configures AdColony,
 * registers a static reward listener that passes reward.success() to callback, and requests the
 * first ad. onRequestFilled stores the ad in ad, which isAdLoaded and show read. When an ad
 * closes, the field is cleared, closeCallback runs if one was given, and a new request is issued
 * with the same listener, so the load-show-close cycle repeats.
 */
package me.galvelor.sdk;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;

class AdColonyRewardAds extends RewardAds {

    private String zoneId;
    private AdColonyInterstitial ad;
    private Runnable closeCallback;

    public AdColonyRewardAds(String appid, String zoneId, final Activity activity, final Callback<Boolean> callback, Runnable closeCallback) {
        this.zoneId = zoneId;
        this.closeCallback = closeCallback;
        AdColony.configure(activity, appid, zoneId);
        AdColony.setRewardListener(new AdColonyRewardListener() {

            @Override
            public void onReward(AdColonyReward reward) {
                callback.accept(reward.success());
            }
        });
        // listener is a field initializer, so it is already assigned when the constructor body
        // reaches this request.
        AdColony.requestInterstitial(zoneId, listener);
    }

    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            ad = adColonyInterstitial;
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            // The closed ad is dropped, so nothing is loaded until onRequestFilled runs again.
            AdColonyRewardAds.this.ad = null;
            if (closeCallback != null) {
                closeCallback.run();
            }
            AdColony.requestInterstitial(zoneId, this);
        }
    };

    @Override
    boolean isAdLoaded() {
        return ad != null;
    }

    @Override
    void show() {
        // show does nothing while no ad has been filled, so isAdLoaded tells whether a call will
        // display anything.
        if (ad != null) {
            ad.show();
        }
    }

}
