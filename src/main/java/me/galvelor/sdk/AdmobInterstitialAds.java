/*
 * Drives a single AdMob interstitial through the RewardAds interface, with no reward callback,
 * only a close callback. The constructor creates the ad, attaches the listener and unit id and
 * starts the first load. The listener reloads after each close and retries failed loads, with
 * count tracking consecutive failures. isAdLoaded and show delegate to the interstitial, and
 * onResume resets the failure count and starts a load if nothing is ready.
 */
package me.galvelor.sdk;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AdmobInterstitialAds extends RewardAds {

    // 设置log tag
    private static final Logger logger = LoggerFactory.getLogger(AdmobInterstitialAds.class);

    private InterstitialAd interstitial;

    private Runnable closeCallback;

    /**
     * Consecutive failed loads; set back to 0 by onAdLoaded and by onResume.
     */
    private AtomicInteger count = new AtomicInteger();

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            logger.info("onAdClosed()");
            // A new ad is requested as soon as one closes so the next show can have one ready;
            // closeCallback runs after that load has started.
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            super.onAdClosed();
            if (closeCallback != null) {
                closeCallback.run();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            logger.info("onAdFailedToLoad() {}", errorCode);
            super.onAdFailedToLoad(errorCode);
            // The count is read before it is incremented, so failures 1 through 50 see 0 to 49 and
            // each retry, while the 51st sees 50 and stops until a load succeeds or onResume
            // resets it.
            if (count.get() < 50) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
            }
            count.incrementAndGet();
        }

        @Override
        public void onAdLeftApplication() {
            logger.info("onAdLeftApplication()");
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            logger.info("onAdLoaded()");
            count.set(0);
            super.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            logger.info("onAdOpened()");
            super.onAdOpened();
        }
    };

    public AdmobInterstitialAds(Activity activity, String unit_id, Runnable runnable) {
        logger.debug("unit_id:{}", unit_id);
        interstitial = new InterstitialAd(activity);
        interstitial.setAdListener(adListener);
        interstitial.setAdUnitId(unit_id);
        AdRequest.Builder builder = new AdRequest.Builder();
        interstitial.loadAd(builder.build());
        closeCallback = runnable;
    }

    @Override
    boolean isAdLoaded() {
        return interstitial != null && interstitial.isLoaded();
    }

    /**
     * show calls the interstitial without checking isLoaded; isAdLoaded is the check for a ready
     * ad.
     */
    @Override
    void show() {
        interstitial.show();
    }

    @Override
    void onResume() {
        count.set(0);
        // Resuming restarts the retry budget and asks for a new ad only when none is loaded, so a
        // ready ad is kept.
        if (interstitial != null && !interstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }
    }
}
