package me.galvelor.sdk;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A rewarded video that grants its reward only on completion and reloads itself after every close,
 * and on resume after a failed load.
 */
class FacebookRewardAds extends RewardAds {
    private static final Logger logger = LoggerFactory.getLogger(FacebookRewardAds.class);
    private static String TAG = "cocos2d-x:" + FacebookRewardAds.class.getSimpleName();
    private RewardedVideoAd rewardedVideoAd;
    // Set when a load fails; onResume then loads again.
    private boolean loadFailed = false;

    /**
     * callback and closeCallback are called without a null check, so both must be non-null.
     */
    FacebookRewardAds(Activity activity, String placementId, Callback<Boolean> callback, Runnable closeCallback) {
        rewardedVideoAd = new RewardedVideoAd(activity, placementId);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
                Log.d(TAG, "onError()");
                loadFailed = true;
                // ad may be null here, and the log falls back to [NULL].
                logger.warn("Rewarded video ad:{} failed to load:{} {}", ad != null ? ad.getPlacementId() : "[NULL]", adError.getErrorCode(), adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d(TAG, "onAdLoaded()");
                logger.info("Rewarded video onAdLoaded:{}", ad != null ? ad.getPlacementId() : "[NULL]");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d(TAG, "onAdClicked()");
                logger.info("Rewarded video onAdClicked:{}", ad != null ? ad.getPlacementId() : "[NULL]");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression - the event will fire when the
                // video starts playing
                Log.d(TAG, "onLoggingImpression()");
                logger.info("Rewarded video onLoggingImpression:{}", ad != null ? ad.getPlacementId() : "[NULL]");
            }

            // The reward is granted only here. Closing before the end runs closeCallback alone,
            // with no accept call.
            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                // You can use this event to initialize your reward
                logger.info("Rewarded video onRewardedVideoCompleted");
                Log.d(TAG, "onRewardedVideoCompleted() - callback.accept(true)");
                callback.accept(true);
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                Log.d(TAG, "onRewardedVideoClosed() - closeCallback.run()");
                logger.info("Rewarded video onRewardedVideoClosed");
                // closeCallback runs before the reload starts, so the game regains control first.
                closeCallback.run();
                rewardedVideoAd.loadAd();
            }
        });

        // The first load starts in the constructor; isAdLoaded stays false until it completes.
        rewardedVideoAd.loadAd();

    }

    @Override
    void onResume() {
        if (loadFailed) {
            loadFailed = false;
            rewardedVideoAd.loadAd();
        }
    }

    @Override
    boolean isAdLoaded() {

        boolean loaded = (rewardedVideoAd != null) && (rewardedVideoAd.isAdLoaded());
        Log.d(TAG, String.format("isAdLoaded() return %s", String.valueOf(loaded)));

        return loaded;
    }

    /**
     * Not gated on isAdLoaded; callers check it before calling show.
     */
    @Override
    void show() {
        rewardedVideoAd.show();
    }
}
