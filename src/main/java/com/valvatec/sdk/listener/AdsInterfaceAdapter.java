/*
 * Implements all four listener interfaces with empty methods, so one object can be registered for
 * every ad kind and override only the callbacks it needs. Each method ignores its arguments and
 * returns at once, so an event that is not overridden is dropped without effect. Rewarded,
 * interstitial, banner and native callbacks follow in that order.
 */
package com.valvatec.sdk.listener;

import com.valvatec.sdk.base.TolerError;

/**
 * All four listener kinds, doing nothing; subclasses override what they need.
 */
public class AdsInterfaceAdapter implements RewardedVideoListener, InterstitialListener,
        BannerListener, NativeListener {

    @Override
    public void onRewardedVideoAdOpened(String unitId) {
    }

    @Override
    public void onRewardedVideoAdClosed(String unitId) {
    }

    /**
     * The flag carries the new state, so an override that tracks readiness should store it rather
     * than assume true.
     */
    @Override
    public void onRewardedVideoAvailabilityChanged(String unitId, boolean available) {
    }

    @Override
    public void onRewardedVideoAdStarted(String unitId) {
    }

    @Override
    public void onRewardedVideoAdEnded(String unitId) {
    }

    @Override
    public void onRewardedVideoAdRewarded(String unitId) {
    }

    /**
     * A TolerError built from a message alone arrives with errorCode 0.
     */
    @Override
    public void onRewardedVideoAdShowFailed(String unitId, TolerError error) {
    }

    @Override
    public void onRewardedVideoAdClicked(String unitId) {
    }

    /**
     * The ready event is the success counterpart of onInterstitialAdLoadFailed; one of the two
     * ends each load.
     */
    @Override
    public void onInterstitialAdReady(String unitId) {
    }

    @Override
    public void onInterstitialAdLoadFailed(String unitId, TolerError error) {
    }

    @Override
    public void onInterstitialAdOpened(String unitId) {
    }

    @Override
    public void onInterstitialAdClosed(String unitId) {
    }

    @Override
    public void onInterstitialAdShowSucceeded(String unitId) {
    }

    @Override
    public void onInterstitialAdClicked(String unitId) {
    }

    /**
     * Banners report only a load outcome and clicks; there is no open or close pair.
     */
    @Override
    public void onBannerAdLoaded(String unitId) {
    }

    @Override
    public void onBannerAdLoadFailed(String unitId, TolerError error) {
    }

    @Override
    public void onBannerAdClicked(String unitId) {
    }

    /**
     * Native callbacks match the interstitial ones one for one.
     */
    @Override
    public void onNativeAdReady(String unitId) {
    }

    @Override
    public void onNativeAdLoadFailed(String unitId, TolerError error) {
    }

    @Override
    public void onNativeAdOpened(String unitId) {
    }

    @Override
    public void onNativeAdClosed(String unitId) {
    }

    @Override
    public void onNativeAdShowSucceeded(String unitId) {
    }

    @Override
    public void onNativeAdClicked(String unitId) {
    }
}
