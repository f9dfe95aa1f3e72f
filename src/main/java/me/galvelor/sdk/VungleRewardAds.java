/*
 * Adapts the Vungle publisher SDK to RewardAds. The constructor initializes it with the app id and
 * registers a listener. isAdLoaded and show delegate to the SDK, and onPause and onResume forward
 * the activity lifecycle to it. When an ad ends, the listener passes the SDK's flag to callback,
 * then runs closeCallback.
 */
package me.galvelor.sdk;

import android.app.Activity;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class VungleRewardAds extends RewardAds {
    private static final Logger logger = LoggerFactory.getLogger(VungleRewardAds.class);

    private VunglePub vunglePub = VunglePub.getInstance();

    VungleRewardAds(String app_id, Activity activity, final Callback<Boolean> callback, final Runnable closeCallback) {
        vunglePub.init(activity, app_id);
        vunglePub.setEventListeners(new EventListener() {
            @Override
            public void onAdEnd(boolean flag, boolean wasCallToActionClicked) {
                logger.debug("onAdEnd:{} {}", flag, wasCallToActionClicked);
                // The flag is passed on unchanged, so whether a reward is granted depends on what
                // the SDK reports. closeCallback runs only after callback.
                callback.accept(flag);
                closeCallback.run();
            }

            @Override
            public void onAdStart() {
                logger.debug("onAdStart");
            }

            @Override
            public void onAdUnavailable(String reason) {
                // Unavailability and playability changes are only logged, and neither callback
                // fires for them.
                logger.warn("onAdUnavailable:{}", reason);
            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
                logger.warn("onAdPlayableChanged:{}", isAdPlayable);
            }
        });
    }

    @Override
    boolean isAdLoaded() {
        return vunglePub.isAdPlayable();
    }

    @Override
    void show() {
        vunglePub.playAd();
    }

    @Override
    void onPause() {
        vunglePub.onPause();
    }

    @Override
    void onResume() {
        vunglePub.onResume();
    }
}
