/*
 * Wraps one Facebook interstitial placement behind the RewardAds interface. The constructor
 * attaches a listener and starts the first load. show displays the ad only once it has loaded.
 * Every dismissal starts the next load and then runs the caller's close callback. Errors, clicks
 * and impressions are only logged.
 */
package me.galvelor.sdk;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FacebookInterstitialAds extends RewardAds {
    private static final Logger logger = LoggerFactory.getLogger(FacebookInterstitialAds.class);
    private InterstitialAd interstitialAd;
    private Runnable closeCallback;

    /**
     * closeCallback may be null, because the dismissal handler checks it before running it.
     */
    public FacebookInterstitialAds(Activity activity, String placementId, Runnable closeCallback) {
        interstitialAd = new InterstitialAd(activity, placementId);
        this.closeCallback = closeCallback;

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                logger.info("onInterstitialDisplayed:{}", ad.getPlacementId());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.loadAd();
                // The reload was requested just above, so a new ad is already being fetched by the
                // time the caller reacts to the close.
                if (FacebookInterstitialAds.this.closeCallback != null) {
                    FacebookInterstitialAds.this.closeCallback.run();
                }
                logger.info("onInterstitialDismissed:{}", ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                logger.warn("Error: {}", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                logger.info("onAdLoaded:{}", ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                logger.info("onAdClicked:{}", ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                logger.info("onLoggingImpression:{}", ad);
            }
        });

        // Starts the first fetch, so an ad can be ready by the time show is first called.
        interstitialAd.loadAd();

    }


    @Override
    boolean isAdLoaded() {
        return (interstitialAd != null) && (interstitialAd.isAdLoaded());
    }

    @Override
    void show() {
        // With nothing loaded, show does nothing and starts no load. New loads come only from the
        // constructor and from dismissals.
        if (isAdLoaded()) {
            interstitialAd.show();
        }
    }


    @Override
    void onDestroy() {
        super.onDestroy();
        // Runs the base cleanup first, then releases the SDK ad object.
        interstitialAd.destroy();
    }

}
