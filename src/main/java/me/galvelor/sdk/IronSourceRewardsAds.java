/*
 * Connects the ironSource rewarded-video SDK to the RewardAds base. init registers this object as
 * the SDK listener and stores the two callbacks, so it must run before show(), because the close
 * and failure paths call those callbacks. The SDK's open and start events set a started flag, and
 * the rewarded event sets a reward flag. The close event then reads both flags: it runs
 * closeCallback if a reward arrived, and otherwise passes false to callback. A failed show passes
 * false at once.
 */
package me.galvelor.sdk;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceRewardsAds extends RewardAds implements RewardedVideoListener {
    private static String TAG = "cocos2d-x:IronSourceRewardsAds";

    /**
     * Told false when a started video closes without a reward or fails to show; it is never told
     * true in this class.
     */
    private Callback<Boolean> callback = null;
    private Runnable closeCallback = null;

    /**
     * Set by onRewardedVideoAdRewarded and cleared only after closeCallback has run on close.
     */
    private boolean bRewardItem = false;
    /**
     * Set on open or start and cleared on close or show failure; a close event with this flag
     * unset does nothing.
     */
    private boolean bRewardsAdsStart = false;

    public boolean init(Callback<Boolean> callback,Runnable closeCallback) {
        IronSource.setRewardedVideoListener(this);
        this.callback = callback;
        this.closeCallback = closeCallback;
        Log.d(TAG, "init()");
        return true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        bRewardsAdsStart = true;
        Log.d(TAG, "onRewardedVideoAdOpened()");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed()");
        // The started flag guards against handling a close twice. A show failure clears it, so a
        // close after a failure does not report false a second time.
        if(bRewardsAdsStart) {
            if(bRewardItem) {
                Log.d(TAG, "onRewardedVideoAdClosed() - closeCallback.run()");
                // On the rewarded path only closeCallback runs, and callback is not called at all.
                closeCallback.run();
                bRewardItem = false;
            } else {
                Log.d(TAG, "onRewardedVideoAdClosed() - callback.accept(false)");
                callback.accept(false);
            }
            bRewardsAdsStart = false;
        }
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.d(TAG, String.format("onRewardedVideoAvailabilityChanged(%s)",String.valueOf(available)));
    }

    @Override
    public void onRewardedVideoAdStarted() {
        bRewardsAdsStart = true;
        Log.d(TAG, "onRewardedVideoAdStarted()");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Log.d(TAG, "onRewardedVideoAdEnded()");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement rewardedVideoPlacement) {
        String strPlacementName = rewardedVideoPlacement.getPlacementName();
        String strReward = rewardedVideoPlacement.getRewardName();
        int nReward = rewardedVideoPlacement.getRewardAmount();
        Log.d(TAG, String.format("onRewardedVideoAdRewarded(%s) - Reward:[%s,%d]",strPlacementName,strReward,nReward));
        bRewardItem = true;
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        bRewardsAdsStart = false;
        Log.d(TAG, String.format("onRewardedVideoAdShowFailed() - %s", ironSourceError.toString()));
        // Clearing the started flag first keeps a later close event from sending a second false.
        callback.accept(false);
    }

    @Override
    public void onRewardedVideoAdClicked(Placement rewardedVideoPlacement) {
        String strPlacementName = rewardedVideoPlacement.getPlacementName();
        Log.d(TAG, String.format("onRewardedVideoAdClicked(%s)",strPlacementName));
    }

    @Override
    boolean isAdLoaded() {
        boolean ready = IronSource.isRewardedVideoAvailable();
        Log.d(TAG, String.format("isAdLoaded() - %s",String.valueOf(ready)));
        return ready;
    }

    @Override
    void show() {
        Log.d(TAG, "show()");
        // Passes a null placement to the SDK; show(String) names a placement instead.
        IronSource.showRewardedVideo(null);
    }

    void show(String strPlacementName) {
        Log.d(TAG, String.format("show(%s)",strPlacementName));
        IronSource.showRewardedVideo(strPlacementName);
    }
}
