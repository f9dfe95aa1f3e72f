/*
 * Wraps the Unity Ads SDK as a RewardAds. The constructor starts the SDK with a listener and
 * stores the activity. isAdLoaded asks the SDK whether an ad is ready, and show plays an ad on the
 * stored activity. When an ad finishes, the listener reports through callback whether it was
 * watched to completion, then runs closeCallback.
 */
package me.galvelor.sdk;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UnityRewardAds extends RewardAds {
    private static final Logger logger = LoggerFactory.getLogger(UnityRewardAds.class);

    private Activity activity;

    UnityRewardAds(String gameId, boolean debug, Activity activity,final Callback<Boolean> callback,final Runnable closeCallback) {
        this.activity = activity;
        UnityAds.initialize(activity, gameId, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                logger.debug("onUnityAdsReady:{}",s);
            }

            @Override
            public void onUnityAdsStart(String s) {
                logger.debug("onUnityAdsStart:{}",s);
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                logger.debug("onUnityAdsFinish:{}",s);
                // Every finish state other than COMPLETED, such as a skip, gives false, so only a
                // full view grants the reward.
                if(finishState.equals(UnityAds.FinishState.COMPLETED)) {
                    callback.accept(true);
                } else {
                    callback.accept(false);
                }
                // closeCallback runs after callback on every finish, whatever the result.
                closeCallback.run();
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                // Errors are only logged, and neither callback runs for them.
                logger.debug("onUnityAdsError:{}",s);
            }
        });
        UnityAds.setDebugMode(debug);
    }

    @Override
    boolean isAdLoaded() {
        return UnityAds.isReady();
    }

    @Override
    void show() {
        UnityAds.show(activity);
    }
}
