/*
 * Wraps the AdMob rewarded video singleton for one unit id and reports to callback whether the
 * user earned a reward. The constructor sets a listener and issues the first load. Every close
 * triggers a fresh load, and each failed load schedules a retry ten seconds later on a background
 * thread that hops back to the UI thread, up to MAX_ERROR_COUNT failures in a row. A successful
 * load resets that count. onPause, onResume and onDestroy forward the activity to the ad's own
 * pause, resume and destroy.
 */
package me.galvelor.sdk;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AdmobRewardAds extends RewardAds {

    private final static Logger logger = LoggerFactory.getLogger(AdmobRewardAds.class);

    private static String TAG = "AdmobRewardAds";
    private RewardedVideoAd rewardedVideoAd;
    private String unitId;
    private Activity activity;
    private static final int MAX_ERROR_COUNT = 60;

    /**
     * Consecutive failed loads: set to 0 by onRewardedVideoAdLoaded and incremented by
     * onRewardedVideoAdFailedToLoad.
     */
    private AtomicInteger loadErrorCount = new AtomicInteger(0);

    AdmobRewardAds(String unitId, final Activity activity, final Callback<Boolean> callback, final Runnable closeCallback) {
        this.activity = activity;
        this.unitId = unitId;
        // Use an activity context to get the rewarded video instance.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                logger.debug("onRewardedVideoAdLoaded");
                Log.d(TAG, "onRewardedVideoAdLoaded");
                loadErrorCount.set(0);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                logger.debug("onRewardedVideoAdOpened");
                Log.d(TAG, "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                logger.debug("onRewardedVideoStarted");
                Log.d(TAG, "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                logger.debug("onRewardedVideoAdClosed");
                Log.d(TAG, "onRewardedVideoAdClosed");
                // The next ad is requested before the callbacks run.
                loadRewardedVideoAd();
                // A close after onRewarded (which gave callback its result) runs closeCallback and
                // clears the flag; a close without a reward gives callback false.
                if (bRewardItem) {
                    closeCallback.run();
                    bRewardItem = false;
                } else {
                    callback.accept(false);
                }
            }

            // Set by onRewarded and cleared on the following close, it lets
            // onRewardedVideoAdClosed know whether callback already got a result. callback is then
            // called once per rewarded view: from onRewarded, or with false from the close.
            private boolean bRewardItem = false;
            @Override
            public void onRewarded(RewardItem rewardItem) {
                bRewardItem = true;
                logger.debug("onRewarded");
                Log.d(TAG, "onRewarded");
                // A reward counts only for a non-null item with a positive amount; for example an
                // amount of 0 reports false even though onRewarded fired.
                callback.accept(rewardItem != null && rewardItem.getAmount() > 0);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                logger.debug("onRewardedVideoAdLeftApplication");
                Log.d(TAG, "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                logger.debug("onRewardedVideoAdFailedToLoad");
                Log.d(TAG, "onRewardedVideoAdFailedToLoad");
                // incrementAndGet returns 1 on the first failure, so failures 1 through 60
                // schedule a retry and the 61st does not, until a successful load resets the
                // count.
                if (loadErrorCount.incrementAndGet() <= MAX_ERROR_COUNT) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The 10-second wait runs on the new thread, not the UI thread; if
                                // it is interrupted, the warning is logged and the retry goes
                                // ahead at once.
                                sleep(10000);
                            } catch (InterruptedException e) {
                                logger.warn("InterruptedException", e);
                            }

                            // The retried load is posted back to the activity's UI thread rather
                            // than run on the sleeping thread.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // The isLoaded check skips the retry when an ad became ready
                                    // during the wait, for example after a close already reloaded
                                    // it.
                                    if (!rewardedVideoAd.isLoaded()) {
                                        loadRewardedVideoAd();
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }
        });
        loadRewardedVideoAd();
    }

    /**
     * Every load sends a fresh, empty AdRequest for the same unitId.
     */
    private synchronized void loadRewardedVideoAd() {
        Log.d(TAG, "loadRewardedVideoAd");
        rewardedVideoAd.loadAd(unitId,
                new AdRequest.Builder().build());
    }

    @Override
    boolean isAdLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    @Override
    void show() {
        rewardedVideoAd.show();
    }

    @Override
    void onPause() {
        rewardedVideoAd.pause(activity);
    }

    @Override
    void onResume() {
        rewardedVideoAd.resume(activity);
    }

    @Override
    void onDestroy() {
        rewardedVideoAd.destroy(activity);
    }
}
