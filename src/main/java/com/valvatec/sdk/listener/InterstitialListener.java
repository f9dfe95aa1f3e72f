/*
 * Interstitial events keyed by unit id: a load outcome, then the show sequence. Only a load
 * failure carries a TolerError.
 */
package com.valvatec.sdk.listener;

import com.valvatec.sdk.base.TolerError;

public interface InterstitialListener {

    void onInterstitialAdReady(String unitId);

    void onInterstitialAdLoadFailed(String unitId, TolerError error);

    void onInterstitialAdOpened(String unitId);

    void onInterstitialAdClosed(String unitId);

    void onInterstitialAdShowSucceeded(String unitId);

    void onInterstitialAdClicked(String unitId);
}
