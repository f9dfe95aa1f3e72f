/*
 * Rewarded-video events keyed by unit id. Readiness comes as an availability flag instead of a
 * ready/failed pair, and only a show failure carries a TolerError.
 */
package com.valvatec.sdk.listener;

import com.valvatec.sdk.base.TolerError;

public interface RewardedVideoListener {

    void onRewardedVideoAdOpened(String unitId);

    void onRewardedVideoAdClosed(String unitId);

    void onRewardedVideoAvailabilityChanged(String unitId, boolean available);

    void onRewardedVideoAdStarted(String unitId);

    void onRewardedVideoAdEnded(String unitId);

    void onRewardedVideoAdRewarded(String unitId);

    void onRewardedVideoAdShowFailed(String unitId, TolerError error);

    void onRewardedVideoAdClicked(String unitId);
}
