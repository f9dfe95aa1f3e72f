/*
 * Acts as the single front end for the ad code in this package. It loads an ad configuration, sets
 * up one manager per configured network, and routes load, readiness, show and listener calls to
 * the manager that AdFactory returns for a unit or source. init must run before the other routing
 * calls, because they all read mAdConfig, which init fills. Activity lifecycle events reach a
 * listener that is registered when the singleton is built, and they are passed on to each
 * network's manager once init has finished. setMessageCallBackListerner folds the many per-format
 * callbacks into the smaller set of events on MessageCallBackListerner.
 */
package com.valvatec.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.valvatec.sdk.base.AdFactory;
import com.valvatec.sdk.base.BaseAdManager;
import com.valvatec.sdk.base.TolerError;
import com.valvatec.sdk.lifecycle.LifeCycle;
import com.valvatec.sdk.lifecycle.LifeCycleManager;
import com.valvatec.sdk.lifecycle.LifeCycleState;
import com.valvatec.sdk.listener.AdsInterfaceAdapter;
import com.valvatec.sdk.listener.BannerListener;
import com.valvatec.sdk.listener.InterstitialListener;
import com.valvatec.sdk.listener.MessageCallBackListerner;
import com.valvatec.sdk.listener.NativeListener;
import com.valvatec.sdk.listener.RewardedVideoListener;
import com.valvatec.sdk.rest.AdConfig;
import com.valvatec.sdk.rest.AdConfigLoader;
import com.valvatec.sdk.rest.AdNetwork;
import com.valvatec.sdk.rest.AdUnit;
import com.valvatec.sdk.util.Preconditions;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Holds the shared ad state for the process: the loaded config, the init flag, and a weak
 * reference to the activity passed to init.
 */
public class AdManager {
    public static final String TAG = "AdManager";
    /**
     * Created eagerly, so the constructor's lifecycle registration happens when the class is
     * initialized, before init is ever called.
     */
    private static AdManager sInstance = new AdManager();
    /**
     * Null until init runs, so the routing methods that read it throw NullPointerException if
     * called earlier.
     */
    private AdConfig mAdConfig;
    /**
     * Set only after every manager has been initialized, so lifecycle events that arrive during
     * init are not passed on.
     */
    private boolean mInitialized = false;
    /**
     * Weak so the SDK does not keep the activity passed to init alive; getActivity returns null
     * once that activity is collected.
     */
    private WeakReference<Activity> mActivityRef;

    public static AdManager getInstance() {
        return sInstance;
    }

    /**
     * Registers the lifecycle listener for the whole life of the singleton. Only the paused,
     * created and resumed callbacks are overridden here, and each becomes a LifeCycleState handed
     * to onLifeCycleChanged; the saved Bundle is passed only for CREATED.
     */
    private AdManager(){
           LifeCycleManager.getInstance().addLifeCycleListener(
                new LifeCycleManager.LifeCycleListener() {
                    @Override
                    public void onActivityPaused(Activity activity) {
                        onLifeCycleChanged(LifeCycleState.PAUSED, activity, null);
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        onLifeCycleChanged(LifeCycleState.CREATED, activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        onLifeCycleChanged(LifeCycleState.RESUMED, activity, null);
                    }
                }
        );
    }

    /**
     * Events that arrive before init completes are dropped. After that, each network entry whose
     * source has a manager receives its own new LifeCycle object.
     */
    private void onLifeCycleChanged(LifeCycleState state, Activity activity, Bundle savedInstanceState) {
        if (mInitialized) {
            for (AdNetwork network : mAdConfig.ads) {
                BaseAdManager manager = AdFactory.getManager(network.source);
                if (manager != null) {
                    manager.onLifeCycleChange(new LifeCycle(state, activity, savedInstanceState));
                }
            }
        }
    }

    /**
     * Reads the config from the loader right after load returns, using the application context. It
     * then calls init on the manager for each network entry, passing this AdManager and that
     * entry's settings. Entries whose source has no manager are skipped without an error. Calling
     * init again reloads the config and initializes every manager again.
     */
    public void init(Activity activity) {
        Context appContext = activity.getApplicationContext();
        mActivityRef = new WeakReference<Activity>(activity);

        AdConfigLoader loader = new AdConfigLoader();
        loader.load(appContext);
        mAdConfig = loader.getConfig();
        for (AdNetwork network: mAdConfig.ads) {
            BaseAdManager manager = AdFactory.getManager(network.source);
            if (manager != null) {
                manager.init(this, activity, network);
            }
        }
        // Set last so that onLifeCycleChanged forwards nothing until every manager has had init
        // called.
        mInitialized = true;
    }

    /**
     * Wraps one MessageCallBackListerner in an adapter and installs that adapter as the banner,
     * interstitial, rewarded video and native listener on the manager of each source in the
     * config, so this must be called after init. A null argument is allowed: the adapter then
     * drops every event. Clicks in every format are reported as opened, and loaded or ready events
     * are reported as ready.
     */
    public void setMessageCallBackListerner(final MessageCallBackListerner messageCallBackListerner) {
        AdsInterfaceAdapter callBack = new AdsInterfaceAdapter() {
            @Override
            public void onRewardedVideoAdOpened(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.opened(unitId);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.closed(unitId);
                }
            }

            // Only a change to available is reported; a change to unavailable produces no event.
            @Override
            public void onRewardedVideoAvailabilityChanged(String unitId, boolean available) {
                if (null != messageCallBackListerner && available) {
                    messageCallBackListerner.ready(unitId);
                }
            }

            @Override
            public void onRewardedVideoAdStarted(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.shown(unitId);
                }
            }

            // The end of playback is reported as closed, the same event that
            // onRewardedVideoAdClosed sends.
            @Override
            public void onRewardedVideoAdEnded(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.closed(unitId);
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.rewared(unitId);
                }
            }

            // Show failures here and load failures in the other formats all go to error, carrying
            // the TolerError's code and message.
            @Override
            public void onRewardedVideoAdShowFailed(String unitId, TolerError error) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.error(unitId, error.errorCode, error.message);
                }
            }

            @Override
            public void onRewardedVideoAdClicked(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.opened(unitId);
                }
            }

            // The native, interstitial and banner methods below have no @Override, so each takes
            // effect only if its signature matches a method of AdsInterfaceAdapter.
            public void onNativeAdReady(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.ready(unitId);
                }
            }

            public void onNativeAdLoadFailed(String unitId, TolerError error) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.error(unitId, error.errorCode, error.message);
                }
            }

            public void onNativeAdOpened(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.opened(unitId);
                }
            }

            public void onNativeAdClosed(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.closed(unitId);
                }
            }

            public void onNativeAdShowSucceeded(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.shown(unitId);
                }
            }

            public void onNativeAdClicked(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.opened(unitId);
                }
            }
            public void onInterstitialAdReady(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.ready(unitId);
                }
            }

            public void onInterstitialAdLoadFailed(String unitId, TolerError error) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.error(unitId, error.errorCode, error.message);
                }
            }

            public void onInterstitialAdOpened(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.opened(unitId);
                }
            }

            public void onInterstitialAdClosed(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.closed(unitId);
                }
            }

            public void onInterstitialAdShowSucceeded(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.shown(unitId);
                }
            }

            public void onInterstitialAdClicked(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.opened(unitId);
                }
            }

            public void onBannerAdLoaded(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.ready(unitId);
                }
            }

            public void onBannerAdLoadFailed(String unitId, TolerError error) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.error(unitId, error.errorCode, error.message);
                }
            }

            public void onBannerAdClicked(String unitId) {
                if (null != messageCallBackListerner) {
                    messageCallBackListerner.opened(unitId);
                }
            }
        };

        // These go through getInstance rather than this; the constructor is private and sInstance
        // is the only instance, so both refer to the same object.
        AdManager.getInstance().setBannerListener(callBack);
        AdManager.getInstance().setInterstitialListener(callBack);
        AdManager.getInstance().setRewardedVideoListener(callBack);
        AdManager.getInstance().setNativeListener(callBack);
    }


    /**
     * Looks up the rewarded video unit by name and asks its manager; a source with no manager
     * gives false rather than an error.
     */
    public boolean isRewardedVideoAvailable(String instancer) {
        Preconditions.checkNotNull(instancer);
        AdUnit unit = mAdConfig.getAdUnit(AdConst.Type.TYPE_REWARDED_VIDEO, instancer);
        BaseAdManager manager = AdFactory.getManager(unit);
        return manager != null && manager.isRewardedVideoAvailable(unit);
    }

    /**
     * Requests every rewarded video unit in the config, one per map entry, through the named
     * overload. That overload looks the unit up again by name and skips units that are already
     * available.
     */
    public void loadRewardedVideo(Context context) {
        Preconditions.checkNotNull(context);

        Iterator<AdUnit> it = mAdConfig.getAdUnityMap(AdConst.Type.TYPE_REWARDED_VIDEO).values().iterator();
        while (it.hasNext()) {
            AdUnit unit = it.next();
            loadRewardedVideo(context, unit.name);
        }
    }

    public void loadRewardedVideo(Context context, String instancer) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(instancer);
        AdUnit unit = mAdConfig.getAdUnit(AdConst.Type.TYPE_REWARDED_VIDEO, instancer);
        BaseAdManager manager = AdFactory.getManager(unit);
        if(manager == null) {
            return;
        }

        // Avoids a second request for a unit that is already loaded; a unit with no manager has
        // already returned above.
        if(!manager.isRewardedVideoAvailable(unit)) {
            manager.loadRewardedVideo(context, unit);
        }
    }

    public void showRewardedVideo(String instancer) {
        Preconditions.checkNotNull(instancer);
        Log.i(TAG, "show Rewarded Video...");

        AdUnit unit = mAdConfig.getAdUnit(AdConst.Type.TYPE_REWARDED_VIDEO, instancer);
        BaseAdManager manager = AdFactory.getManager(unit);
        // Showing a unit that is not ready, or whose source has no manager, does nothing, and no
        // callback is sent.
        if(manager != null && manager.isRewardedVideoAvailable(unit)) {
            manager.showRewardedVideo(unit);
        }
    }

    /**
     * Same lookup as isRewardedVideoAvailable, but for the interstitial type.
     */
    public boolean isInterstitialReady(String instancer) {
        Preconditions.checkNotNull(instancer);
        AdUnit unit = mAdConfig.getAdUnit(AdConst.Type.TYPE_INTERSTITIAL, instancer);
        BaseAdManager manager = AdFactory.getManager(unit);
        return manager != null && manager.isInterstitialReady(unit);
    }

    /**
     * Mirrors loadRewardedVideo(Context) for interstitial units, so already-ready units are
     * skipped by the named overload.
     */
    public void loadInterstitial(Context context) {
        Preconditions.checkNotNull(context);
        Iterator<AdUnit> it = mAdConfig.getAdUnityMap(AdConst.Type.TYPE_INTERSTITIAL).values().iterator();
        while (it.hasNext()) {
            AdUnit unit = it.next();
            loadInterstitial(context, unit.name);
        }
    }

    public void loadInterstitial(Context context, String instancer) {
        Log.i(TAG, "load Interstitial...");
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(instancer);
        AdUnit unit = mAdConfig.getAdUnit(AdConst.Type.TYPE_INTERSTITIAL, instancer);
        BaseAdManager manager = AdFactory.getManager(unit);
        // Skips the request when the interstitial is already loaded or its source has no manager.
        if(manager != null && !manager.isInterstitialReady(unit)) {
            manager.loadInterstitial(context, unit);
        }
    }

    public void showInterstitial(String instancer) {
        Log.i(TAG, "show Interstitial...");
        Preconditions.checkNotNull(instancer);
        AdUnit unit = mAdConfig.getAdUnit(AdConst.Type.TYPE_INTERSTITIAL, instancer);
        BaseAdManager manager = AdFactory.getManager(unit);
        // Showing a unit that is not ready, or whose source has no manager, does nothing, and no
        // callback is sent.
        if(manager != null && manager.isInterstitialReady(unit)) {
            manager.showInterstitial(unit);
        }
    }

    /**
     * Unlike the other formats, there is no readiness check: the manager is given the container
     * and unit at once.
     */
    public void showBanner(ViewGroup adContainer, String instancer) {
        Log.i(TAG, "show Banner...");
        Preconditions.checkNotNull(adContainer);
        Preconditions.checkNotNull(instancer);
        AdUnit unit = mAdConfig.getAdUnit(AdConst.Type.TYPE_BANNER, instancer);
        BaseAdManager manager = AdFactory.getManager(unit);
        if (manager != null) {
            manager.showBannerAd(adContainer, unit);
        }
    }

    /**
     * Installs the listener on the manager of each distinct source, so a source set up for several
     * units receives it only once. The three setters below follow the same pattern for their
     * formats.
     */
    public void setRewardedVideoListener(RewardedVideoListener listener) {
        Iterator<AdConst.Source> it = mAdConfig.getUniqueSources().iterator();
        while(it.hasNext()) {
            AdConst.Source source = it.next();
            BaseAdManager manager = AdFactory.getManager(source);
            if (manager != null) {
                manager.setRewardedVideoListener(listener);
            }
        }
    }

    public void setInterstitialListener(InterstitialListener listener) {
        Iterator<AdConst.Source> it = mAdConfig.getUniqueSources().iterator();
        while(it.hasNext()) {
            AdConst.Source source = it.next();
            BaseAdManager manager = AdFactory.getManager(source);
            if (manager != null) {
                manager.setInterstitialListener(listener);
            }
        }
    }

    public void setBannerListener(BannerListener listener) {
        Iterator<AdConst.Source> it = mAdConfig.getUniqueSources().iterator();
        while(it.hasNext()) {
            AdConst.Source source = it.next();
            BaseAdManager manager = AdFactory.getManager(source);
            if (manager != null) {
                manager.setBannerListener(listener);
            }
        }
    }

    public void setNativeListener(NativeListener listener) {
        Iterator<AdConst.Source> it = mAdConfig.getUniqueSources().iterator();
        while(it.hasNext()) {
            AdConst.Source source = it.next();
            BaseAdManager manager = AdFactory.getManager(source);
            if (manager != null) {
                manager.setNativeListener(listener);
            }
        }
    }

    /**
     * Returns null before init, or after the activity passed to init has been garbage collected.
     */
    public Activity getActivity() {
        if (null == mActivityRef || mActivityRef.get() == null) {
            return null;
        }

        return mActivityRef.get();
    }

    /**
     * Checks only the sources in the current config, so it reads mAdConfig and must follow init.
     */
    public boolean isInitSuccessfull() {
        boolean suc = true;
        Iterator<AdConst.Source> it = mAdConfig.getUniqueSources().iterator();
        while(it.hasNext()) {
            AdConst.Source source = it.next();
            BaseAdManager manager = AdFactory.getManager(source);
            // Combined with &=, so the result is true only if every source has a manager that
            // reports success. It is true when there are no sources.
            suc &= manager != null && manager.isInitSuccessfull();
        }
        return suc;
    }

    /**
     * Maps a numeric type to a fixed unit name: type 1 checks the rewarded video unit named
     * Reward, type 2 checks the interstitial unit named Inter, and any other type returns false.
     */
    public boolean hasAd(Context context, int type, String instance) {
        if (type == 1) {
            return AdManager.getInstance().isRewardedVideoAvailable("Reward");
        } else if (type == 2) {
            return AdManager.getInstance().isInterstitialReady("Inter");
        }
        return false;
    }

    /**
     * Uses the same type mapping as hasAd. It returns true whenever the type is 1 or 2, whether or
     * not a request is actually made, because the named overload skips units that are already
     * loaded. Any other type returns false.
     */
    public boolean loadAd(Context context, int type, String instance) {
        if (type == 1) {
            AdManager.getInstance().loadRewardedVideo(context, "Reward");
            return true;
        } else if (type == 2) {
            AdManager.getInstance().loadInterstitial(context, "Inter");
            return true;
        }
        return false;
    }

    /**
     * Shows an ad only when hasAd reports it ready; otherwise it starts a load and returns false
     * so the caller can try again. For example, showAd(context, 2, x) while Inter is not loaded
     * calls loadInterstitial(context, "Inter") and returns false; once the interstitial is ready,
     * the same call shows it and returns true. A type other than 1 or 2 reaches the final return
     * false, after loadAd has also returned false.
     */
    public boolean showAd(Context context, int type, String instance) {
        if (!hasAd(context, type, instance)) {
            loadAd(context, type, instance);
            return false;
        }
        if (type == 1) {
            AdManager.getInstance().showRewardedVideo("Reward");
            return true;
        } else if (type == 2) {
            AdManager.getInstance().showInterstitial("Inter");
            return true;
        }
        return false;
    }

    /**
     * isNativeReady reports false in every case, and loadNative() returns null.
     */
    public boolean isNativeReady() {
        return false;
    }

    public Runnable loadNative() {
        return null;
    }

    public void loadNative(String str) {
    }

    public void showNative(String str, int x, int y) {
    }

    public void removeNative(String str) {
    }
}
