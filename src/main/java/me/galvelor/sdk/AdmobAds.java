/*
 * Wraps one AdmobRewardAds and one AdmobInterstitialAds behind the MediationAds calls. init builds
 * both, the lifecycle calls pass through to them, and hasAd/showAd pick one by the numeric ad
 * type. Both fields stay null until init runs, so before it every query reports no ad and every
 * show does nothing.
 */
package me.galvelor.sdk;

import android.app.Activity;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The Admob mediation, and IronSourceAds' fallback: one rewarded video and one interstitial, with
 * their unit ids from the string resources. Admob has no placements, so names are only logged.
 */
public class AdmobAds extends MediationAds {
    private static String TAG = "cocos2d-x:AdmobAds";
    private AdmobRewardAds rewardAds = null;
    private AdmobInterstitialAds interstitialAds = null;

    /**
     * Needs no per-activity work and always reports success.
     */
    public boolean initActivity(Cocos2dxActivity activity) {
        Log.d(TAG, "initActivity()");
        return true;
    }

    /**
     * The Boolean callback and the close runnable go to the rewarded ad; the interstitial gets
     * only the close runnable. A second call replaces both ad objects, and the debug flag is not
     * read.
     */
    public boolean init(Cocos2dxActivity activity, Callback<Boolean> callback, Runnable closeCallback, boolean bEnableDebug) {
        Log.d(TAG, "init()");
        rewardAds = new AdmobRewardAds(activity.getString(R.string.admob_reward_unit_id), activity, callback, closeCallback);
        interstitialAds = new AdmobInterstitialAds(activity, activity.getString(R.string.admob_interstitial_unit_id), closeCallback);
        return true;
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume()");
        if (rewardAds != null) {
            // AdsTest shows that an interstitial resume starts a fresh round of load retries after
            // they have stopped.
            rewardAds.onResume();
        }
        if (interstitialAds != null) {
            interstitialAds.onResume();
        }
    }

    /**
     * Only the rewarded ad receives a pause here.
     */
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause()");
        if (rewardAds != null) {
            rewardAds.onPause();
        }
    }

    /**
     * Types other than AD_TYPE_Reward (1) and AD_TYPE_Interstitial (2) return false. The placement
     * name is only passed on for logging.
     */
    public boolean showAd(int nAdType, String strPlacementName) {
        Log.d(TAG, String.format("showAd(%d)", nAdType));
        if (nAdType == AD_TYPE_Reward) {
            return showRewardVideo(strPlacementName);
        } else if (nAdType == AD_TYPE_Interstitial) {
            return showInterstitial(strPlacementName);
        }
        return false;
    }

    public boolean hasAd(int nAdType, String strPlacementName) {
        Log.d(TAG, String.format("hasAd(%d,%s)", nAdType, strPlacementName));
        if (nAdType == AD_TYPE_Reward) {
            return rewardAds != null && rewardAds.isAdLoaded();
        } else if (nAdType == AD_TYPE_Interstitial) {
            return interstitialAds != null && interstitialAds.isAdLoaded();
        }
        return false;
    }

    protected boolean showRewardVideo(String strPlacementName) {
        Log.d(TAG, String.format("showRewardVideo(%s)", strPlacementName));
        // Only a loaded ad is shown, so true means show() was called, not that the ad has finished
        // or rewarded.
        if (rewardAds != null && rewardAds.isAdLoaded()) {
            rewardAds.show();
            return true;
        }
        return false;
    }

    protected boolean showInterstitial(String strPlacementName) {
        Log.d(TAG, String.format("showInterstitial(%s)", strPlacementName));
        if (interstitialAds != null && interstitialAds.isAdLoaded()) {
            interstitialAds.show();
            return true;
        }
        return false;
    }
}
