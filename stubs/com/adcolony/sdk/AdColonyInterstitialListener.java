// Stand-in for the AdColony SDK's interstitial listener.
package com.adcolony.sdk;

/**
 * Lacks the real listener's onRequestNotFilled and onOpened callbacks.
 */
public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onClosed(AdColonyInterstitial ad) {
    }
}
