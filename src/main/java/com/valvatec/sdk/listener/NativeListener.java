/*
 * Native ad events shaped like the interstitial ones: a load outcome, then show events, keyed by
 * unit id.
 */
package com.valvatec.sdk.listener;

import com.valvatec.sdk.base.TolerError;

public interface NativeListener {

    void onNativeAdReady(String unitId);

    void onNativeAdLoadFailed(String unitId, TolerError error);

    void onNativeAdOpened(String unitId);

    void onNativeAdClosed(String unitId);

    void onNativeAdShowSucceeded(String unitId);

    void onNativeAdClicked(String unitId);
}
