/*
 * Ad front end that shows rewarded and interstitial ads through IronSource and falls back to an
 * AdmobAds instance when IronSource has nothing loaded. Native and scrolling native types go to
 * FacebookNativeManager only while the static bSupportNative flag is true. init starts the
 * IronSource SDK before the two IronSource ad wrappers, which share the caller's reward and close
 * callbacks. onResume and onPause forward lifecycle events to both IronSource and AdmobAds.
 */
package me.galvelor.sdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSourceAds extends MediationAds {
    /**
     * Native ad type codes, used alongside AD_TYPE_Reward and AD_TYPE_Interstitial. Native
     * handling stays off unless bSupportNative is set to true.
     */
    protected static int AD_TYPE_Native = 5;
    protected static int AD_TYPE_Native_Scroll = 6;
    protected static boolean bSupportNative = false;

    private static String TAG = "cocos2d-x:IronSourceAds";
    private IronSourceRewardsAds rewardsAds = new IronSourceRewardsAds();
    private IronSourceInterstitialAds interstitialAds = new IronSourceInterstitialAds();

    private Cocos2dxActivity mActivity = null;

    private AdmobAds mAdmobAds = new AdmobAds();

    /**
     * Only records the activity and hands it to AdmobAds; the IronSource SDK is not started here.
     */
    public boolean initActivity(Cocos2dxActivity activity)
    {
        Log.d(TAG, "initActivity()");
        mActivity = activity;
        if (mAdmobAds != null){
            mAdmobAds.initActivity(activity);
        }
        return true;
    }

    public boolean init(Cocos2dxActivity activity,final Callback<Boolean> callback, final Runnable closeCallback,boolean bEnableDebug) {
        Log.d(TAG, "init()");
        mActivity = activity;
        String strAppKey = mActivity.getString(R.string.iron_src_app_key);

        if(bEnableDebug){
            IntegrationHelper.validateIntegration(mActivity);
        }
        IronSource.init(mActivity, strAppKey);
        // If either wrapper's init returns false, this method returns at once, leaving network
        // tracking, native setup and AdmobAds setup undone.
        boolean bRet = rewardsAds.init(callback,closeCallback);
        if(!bRet){
            return bRet;
        }

        bRet = interstitialAds.init(callback,closeCallback);
        if(!bRet){
            return bRet;
        }

        IronSource.shouldTrackNetworkState(mActivity, true);
        if(bSupportNative){
            //facebook 本地广告初始化
            FacebookNativeManager.getInstance().init(mActivity,callback,closeCallback);
        }

        if(mAdmobAds != null){
            mAdmobAds.init(activity,callback,closeCallback,bEnableDebug);
        }

        return true;
    }

    /**
     * Forwarded from the host activity's lifecycle, and IronSource and AdmobAds receive the same
     * activity.
     */
    public void onResume(Activity activity)
    {
        Log.d(TAG, "onResume()");
        IronSource.onResume(activity);
        if(mAdmobAds != null){
            mAdmobAds.onResume(activity);
        }
    }
    public void onPause(Activity activity)
    {
        Log.d(TAG, "onPause()");
        IronSource.onPause(activity);
        if(mAdmobAds != null){
            mAdmobAds.onPause(activity);
        }
    }


    /**
     * Unknown type codes return false. Native types never fall back to AdmobAds, and they return
     * false when native support is off.
     */
    public boolean showAd(int nAdType, String strPlacementName) {
        Log.d(TAG, String.format("showAd(%d)", nAdType));
        if (nAdType == AD_TYPE_Reward) {
            return showRewardVideo(strPlacementName);
        } else if (nAdType == AD_TYPE_Interstitial) {
            return showInterstitial(strPlacementName);
        }else if(nAdType == AD_TYPE_Native){
            if(bSupportNative){
                return FacebookNativeManager.getInstance().showNative(strPlacementName);
            }
            return false;
        }else if(nAdType == AD_TYPE_Native_Scroll){
            if(bSupportNative){
                return FacebookNativeManager.getInstance().showNativeScroll(strPlacementName);
            }
            return false;
        }
        return false;
    }

    /**
     * Rewarded and interstitial types fall through to AdmobAds when IronSource has nothing ready.
     * Scrolling native types, unknown types, and native types with support off do the same. With
     * support on, the native answer comes from FacebookNativeManager alone.
     */
    public boolean hasAd(int nAdType, String strPlacementName)
    {
        Log.d(TAG, String.format("hasAd(%d,%s)", nAdType,strPlacementName));
        if (nAdType == AD_TYPE_Reward) {
            if (rewardsAds != null && rewardsAds.isAdLoaded()) {
                return true;
            }
        } else if (nAdType == AD_TYPE_Interstitial) {
            if (interstitialAds != null && interstitialAds.isAdLoaded()) {
                return true;
            }
        }else if(nAdType == AD_TYPE_Native){
            if(bSupportNative){
                return FacebookNativeManager.getInstance().hasAd(nAdType,strPlacementName);
            }
        }

        if(mAdmobAds != null) {
            return mAdmobAds.hasAd(nAdType, strPlacementName);
        }

        return false;
    }

    /**
     * An empty placement name shows the default placement, and the name must not be null because
     * its length is read. Returns true once IronSource is asked to show; otherwise it returns the
     * AdmobAds result.
     */
    protected boolean showRewardVideo(String strPlacementName) {
        Log.d(TAG, String.format("showRewardVideo(%s)", strPlacementName));
        if (rewardsAds.isAdLoaded()) {
            if(strPlacementName.length() > 0){
                rewardsAds.show(strPlacementName);
            }else{
                rewardsAds.show();
            }
            return true;
        }

        if(mAdmobAds != null) {
            return mAdmobAds.showRewardVideo(strPlacementName);
        }
        return false;
    }

    protected boolean showInterstitial(String strPlacementName) {
        Log.d(TAG, String.format("showInterstitial(%s)", strPlacementName));
        if (interstitialAds.isAdLoaded()) {
            if(strPlacementName.length() > 0){
                interstitialAds.show(strPlacementName);
            }else{
                interstitialAds.show();
            }
            return true;
        }
        else
        {
            // Admob is asked to show, and its result is returned, as in showRewardVideo.
            if(mAdmobAds != null) {
                return mAdmobAds.showInterstitial(strPlacementName);
            }
            return false;
        }
    }
}
