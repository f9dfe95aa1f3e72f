// Stand-in for the AdColony SDK's interstitial ad: one show each.
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** Plays the ad to its end: a successful reward, then closed. False if already shown. */
    public boolean show() {
        Log.d(AdColony.TAG, "show(" + zoneId + ")");
        if (shown) {
            Log.w(AdColony.TAG, "ad for zone " + zoneId + " was already shown");
            return false;
        }
        shown = true;
        // The reward and the close arrive right after show, with no onOpened, unlike the real
        // SDK's video playback.
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                if (AdColony.rewardListener != null) {
                    AdColony.rewardListener.onReward(new AdColonyReward(true));
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }
}
