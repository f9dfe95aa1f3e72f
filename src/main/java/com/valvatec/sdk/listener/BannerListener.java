/*
 * Banner events, each naming the unit id it concerns; failures carry a TolerError.
 */
package com.valvatec.sdk.listener;

import com.valvatec.sdk.base.TolerError;

public interface BannerListener {

    void onBannerAdLoaded(String unitId);

    void onBannerAdLoadFailed(String unitId, TolerError error);

    void onBannerAdClicked(String unitId);
}
