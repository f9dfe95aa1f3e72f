/*
 * The contract each ad mediation implements: initActivity and init at startup, then lifecycle
 * forwarding, and hasAd/showAd taking an ad type code and a placement name.
 */
package me.galvelor.sdk;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * One ad mediation as MediationData.createAds picks it.
 */
public abstract class MediationAds {
    /**
     * Codes callers pass as nAdType: 1 for rewarded video, 2 for interstitial; other values select
     * nothing.
     */
    protected static int AD_TYPE_Reward = 1;
    protected static int AD_TYPE_Interstitial = 2;

    public abstract boolean initActivity(Cocos2dxActivity activity);

    public abstract boolean init(Cocos2dxActivity activity, Callback<Boolean> callback, Runnable closeCallback, boolean bEnableDebug);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract boolean showAd(int nAdType, String strPlacementName);

    public abstract boolean hasAd(int nAdType, String strPlacementName);
}
