/*
 * Adapts the MoPub SDK to the shared ad-manager interface by forwarding MoPub events to the
 * listeners inherited from the base class, reporting each event by the ad unit's name. init starts
 * MoPub with mediation settings and extra adapter networks, subscribes to GDPR consent changes,
 * and installs one global rewarded-video listener. It also creates the per-unit interstitial map,
 * so init must run before any interstitial call. Banners are built fresh on each show call and
 * load one second later. Reflection reaches into MoPub internals to overwrite the networking user
 * agent after initialization and to read which mediated adapter served an ad, which is then logged
 * or shown in debug toasts.
 */
package com.valvatec.sdk.mopub;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.GooglePlayServicesBanner;
import com.mopub.mobileads.GooglePlayServicesInterstitial;
import com.mopub.mobileads.GooglePlayServicesRewardedVideo;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.GooglePlayServicesNative;
import com.valvatec.sdk.AdConst;
import com.valvatec.sdk.AdManager;
import com.valvatec.sdk.base.BaseAdManager;
import com.valvatec.sdk.base.TolerError;
import com.valvatec.sdk.lifecycle.LifeCycle;
import com.valvatec.sdk.rest.AdNetwork;
import com.valvatec.sdk.rest.AdUnit;
import com.valvatec.sdk.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MopubAdManager extends BaseAdManager {
    private static final String TAG = "MopubAdManager";
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static MopubAdManager sInstance;

    private MopubAdManager() {
    }

    /**
     * Returns the shared instance, creating it on first use; the private constructor stops other
     * code from building more.
     */
    public static MopubAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new MopubAdManager();
        }
        return sInstance;
    }

    /**
     * Set in init from MoPub and possibly null, which is why every consent step below checks it
     * before use.
     */
    private PersonalInfoManager mPersonalInfoManager;

    @Override
    public void init(AdManager adManager, Activity activity, AdNetwork adNetwork) {
        super.init(adManager, activity, adNetwork);
        //初始化mopub
        // Create a list of all adapter configurations that should be initialized
        final List<String> additionalNetworksToBeInitialized = new ArrayList<>();
        // Adapter classes are named by fully qualified strings, so a missing adapter class is not
        // caught at compile time.
        additionalNetworksToBeInitialized.add("com.mopub.mobileads.GooglePlayServicesRewardedVideo");
        additionalNetworksToBeInitialized.add("com.mopub.mobileads.FacebookRewardedVideo");
        additionalNetworksToBeInitialized.add("com.mopub.mobileads.UnityRewardedVideo");
        additionalNetworksToBeInitialized.add("com.mopub.mobileads.AppLovinRewardedVideo");
        // One empty Bundle instance is shared by all four Google Play Services mediation settings,
        // so none of them carries extra parameters.
        Bundle bundle = new Bundle();
        MediationSettings[] mediationSettings = {
                new GooglePlayServicesBanner.GooglePlayServicesMediationSettings(bundle),
                new GooglePlayServicesInterstitial.GooglePlayServicesMediationSettings(bundle),
                new GooglePlayServicesRewardedVideo.GooglePlayServicesMediationSettings(bundle),
                new GooglePlayServicesNative.GooglePlayServicesMediationSettings(bundle),
        };
        // The AdNetwork's app_id is the key MoPub initialises with.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adNetwork.app_id)
                .withMediationSettings(mediationSettings)
                .withNetworksToInit(additionalNetworksToBeInitialized)
                .build();
        // Completion is reported through the listener built by initSdkListener, which later sets
        // mInitSuccessful; the steps below run straight away without waiting for it.
        MoPub.initializeSdk(activity, sdkConfiguration, initSdkListener(activity, adNetwork));
        //初始化GDPR认证
        mPersonalInfoManager = MoPub.getPersonalInformationManager();
        if (mPersonalInfoManager != null) {
            mPersonalInfoManager.subscribeConsentStatusChangeListener(initConsentChangeListener());
        }
        // One global listener serves every rewarded ad unit. CustomMoPubRewardedVideoListener
        // first turns MoPub's string id into an AdUnit, and these overrides then report events by
        // that unit's name.
        MoPubRewardedVideos.setRewardedVideoListener(new CustomMoPubRewardedVideoListener(adNetwork) {
            @Override
            protected void onRewardedVideoLoadSuccess(@NonNull AdUnit id) {
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAvailabilityChanged(id.name, true);
                }
            }

            @Override
            protected void onRewardedVideoLoadFailure(@NonNull AdUnit id, @NonNull MoPubErrorCode errorCode) {
                Log.e(TAG, "Rewarded video ad failed to load: " + errorCode.toString());
                if (mRewardedVideoListener != null) {
                    // A load failure is reported through onRewardedVideoAdShowFailed, with the
                    // MoPub error code's enum name as the error text.
                    mRewardedVideoListener.onRewardedVideoAdShowFailed(id.name, new TolerError(errorCode.name()));
                }
            }

            @Override
            public void onRewardedVideoStarted(@NonNull AdUnit id) {
                Log.d(TAG, "Rewarded video ad impression logged!");
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAdStarted(id.name);
                }
                // Passing null tells getPlatformFromMopub to look the adapter up in MoPub's
                // rewarded-video manager by the unit's unit_id.
                debugToast("Start play Reward Video:" + getPlatformFromMopub(null, id));
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull AdUnit id, @NonNull MoPubErrorCode errorCode) {
                Log.d(TAG, "onRewardedVideoPlaybackError: " + errorCode.toString());
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAdShowFailed(id.name, new TolerError(errorCode.name()));
                }
            }

            @Override
            public void onRewardedVideoClosed(@NonNull AdUnit id) {
                Log.d(TAG, "Rewarded video ad closed!");
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAdClosed(id.name);
                }
            }

            @Override
            public void onRewardedVideoClicked(@NonNull AdUnit id) {
                Log.d(TAG, "Rewarded video ad opened!");
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAdClicked(id.name);
                }
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> idStrings,
                                                 @NonNull Set<AdUnit> ids,
                                                 @NonNull MoPubReward reward) {
                Log.d(TAG, "Rewarded video completed!");
                // Stays empty when MoPub reports no units, and the ended and rewarded events are
                // still sent, carrying the empty id.
                String id = "";
                if (ids.size() > 0) {
                    // Only the first unit is used; if several units complete together, which one
                    // is picked depends on HashSet iteration order.
                    AdUnit unit = (AdUnit) ids.toArray()[0];
                    id = unit.name;
                    // The lookup result is discarded here, so it only produces a log line.
                    getPlatformFromMopub(null, unit);
                }

                if (mRewardedVideoListener != null) {
                    // Ended is always sent before Rewarded, and both carry the same id.
                    mRewardedVideoListener.onRewardedVideoAdEnded(id);
                    mRewardedVideoListener.onRewardedVideoAdRewarded(id);
                }
            }
        });

        // Created last in init, so loadInterstitial, isInterstitialReady or showInterstitial
        // called before init would dereference a null map.
        mInterstitialHashMap = new HashMap<>();
    }

    /**
     * On each consent-status change, MoPub is asked again whether the dialog is needed; if so the
     * dialog is loaded, and the listener from initDialogLoadListener shows it once it arrives.
     */
    private ConsentStatusChangeListener initConsentChangeListener() {
        return new ConsentStatusChangeListener() {
            @Override
            public void onConsentStateChange(@NonNull ConsentStatus oldConsentStatus, @NonNull ConsentStatus newConsentStatus, boolean b) {
                // Now that the consent is changed, display the consent dialog if it should be shown.
                if (mPersonalInfoManager != null &&
                        mPersonalInfoManager.shouldShowConsentDialog()) {
                    // A new dialog listener is created for every load.
                    mPersonalInfoManager.loadConsentDialog(initDialogLoadListener());
                }
            }
        };
    }

    /**
     * Loading and showing are split: showConsentDialog runs only from onConsentDialogLoaded, once
     * the dialog is ready. A failed load is only logged and is not retried.
     */
    private ConsentDialogListener initDialogLoadListener() {
        return new ConsentDialogListener() {
            @Override
            public void onConsentDialogLoaded() {
                // The consent dialog has successfully been retrieved
                if (mPersonalInfoManager != null) {
                    mPersonalInfoManager.showConsentDialog();
                }
            }

            @Override
            public void onConsentDialogLoadFailed(@NonNull MoPubErrorCode errorCode) {
                Log.d(TAG, "onConsentDialogLoadFailed: Consent dialog failed to load.");
            }
        };
    }

    /**
     * After MoPub finishes, runs three steps in order: a consent dialog check, the user-agent
     * override, and finally marking initialization as successful.
     */
    private SdkInitializationListener initSdkListener(final Activity activity, final AdNetwork adNetwork) {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                if (mPersonalInfoManager != null &&
                        mPersonalInfoManager.shouldShowConsentDialog()) {
                    mPersonalInfoManager.loadConsentDialog(initDialogLoadListener());
                }
                // The activity captured when init was called supplies the context used to read the
                // user agent.
                fixUserAgent(activity);
                Log.d(TAG, "onInitializationFinished: ");
                mInitSuccessful = true;
            }
        };
    }

    /**
     * 获取userAgent，并且设置到
     * {@link com.mopub.network.Networking#sUserAgent}
     *
     * @param context 用于获取userAgent的context
     */
    private void fixUserAgent(Context context) {
        //获取userAgent
        String userAgent;
        // Picks a source by platform level: WebSettings.getDefaultUserAgent on API 17 and above;
        // below that, a temporary WebView, which may only be built on the main thread; on other
        // threads, the JVM http.agent property.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } else {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    userAgent = new WebView(context).getSettings().getUserAgentString();
                } else {
                    userAgent = System.getProperty("http.agent");
                }
            }
        } catch (Exception ignored) {
            // Any exception from the WebView paths falls back to http.agent, which may itself be
            // null.
            userAgent = System.getProperty("http.agent");
        }

        String settedUserAgent = null;
        try {
            // Writes MoPub's private static sUserAgent field by reflection; the read-back into
            // settedUserAgent only lets the log show what the field now holds. If the class or the
            // field is missing, nothing is written and settedUserAgent stays null.
            Class<?> clazz = Class.forName("com.mopub.network.Networking");
            Field field = clazz.getDeclaredField("sUserAgent");
            field.setAccessible(true);
            field.set(null, userAgent);
            settedUserAgent = (String) field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "fixUserAgent: " + userAgent);
        Log.d(TAG, "fixUserAgent: settedUserAgent " + settedUserAgent);
    }

    /**
     * Bridges MoPub's string-id callbacks to abstract AdUnit-typed ones by resolving each id
     * through the AdNetwork given to the constructor, so subclasses only implement the AdUnit
     * versions.
     */
    public abstract static class CustomMoPubRewardedVideoListener implements MoPubRewardedVideoListener {
        private final AdNetwork mAdNetWork;

        public CustomMoPubRewardedVideoListener(AdNetwork adNetwork) {
            mAdNetWork = adNetwork;
        }

        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            // Each string overload does the same thing: it resolves the id and delegates to the
            // AdUnit overload of the same name.
            onRewardedVideoLoadSuccess(mAdNetWork.getUnitByAdUnitID(adUnitId));
        }

        @Override
        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            onRewardedVideoLoadFailure(mAdNetWork.getUnitByAdUnitID(adUnitId), errorCode);
        }

        @Override
        public void onRewardedVideoStarted(@NonNull String adUnitId) {
            onRewardedVideoStarted(mAdNetWork.getUnitByAdUnitID(adUnitId));
        }

        @Override
        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            onRewardedVideoPlaybackError(mAdNetWork.getUnitByAdUnitID(adUnitId), errorCode);
        }

        @Override
        public void onRewardedVideoClicked(@NonNull String adUnitId) {
            onRewardedVideoClicked(mAdNetWork.getUnitByAdUnitID(adUnitId));
        }

        @Override
        public void onRewardedVideoClosed(@NonNull String adUnitId) {
            onRewardedVideoClosed(mAdNetWork.getUnitByAdUnitID(adUnitId));

        }

        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds,
                                             @NonNull MoPubReward reward) {
            // All completed ids are resolved into a set of units, and the raw id set is passed
            // along too, so implementers receive both.
            HashSet<AdUnit> units = new HashSet<>();
            for (String adUnitId : adUnitIds) {
                units.add(mAdNetWork.getUnitByAdUnitID(adUnitId));
            }
            onRewardedVideoCompleted(adUnitIds, units, reward);


        }

        protected abstract void onRewardedVideoLoadSuccess(@NonNull AdUnit id);

        protected abstract void onRewardedVideoLoadFailure(@NonNull AdUnit id, @NonNull MoPubErrorCode errorCode);

        public abstract void onRewardedVideoStarted(@NonNull AdUnit id);

        public abstract void onRewardedVideoPlaybackError(@NonNull AdUnit id, @NonNull MoPubErrorCode errorCode);

        public abstract void onRewardedVideoClicked(@NonNull AdUnit id);

        public abstract void onRewardedVideoClosed(@NonNull AdUnit id);

        public abstract void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds,
                                                      @NonNull Set<AdUnit> ids,
                                                      @NonNull MoPubReward reward);
    }

    @Override
    public void loadRewardedVideo(Context context, AdUnit id) {
        Log.d(TAG, "loadRewardedVideo: ");
        // MoPub loads by unit_id; success or failure comes back later through the global listener
        // installed in init, matched by that same id.
        MoPubRewardedVideos.loadRewardedVideo(id.unit_id);
    }

    @Override
    public boolean isRewardedVideoAvailable(AdUnit id) {
        // MoPub answers for this unit_id; this class keeps no rewarded-video state of its own.
        return MoPubRewardedVideos.hasRewardedVideo(id.unit_id);
    }

    @Override
    public void showRewardedVideo(AdUnit id) {
        // Start, playback error, close and reward events for this show arrive through the listener
        // installed in init.
        MoPubRewardedVideos.showRewardedVideo(id.unit_id);
    }

    /**
     * Holds one MoPubInterstitial per AdUnit; the code here only replaces entries and never
     * removes them.
     */
    private HashMap<AdUnit, MoPubInterstitial> mInterstitialHashMap;

    @Override
    public void loadInterstitial(Context context, AdUnit adUnit) {
        MoPubInterstitial interstitial = mInterstitialHashMap.get(adUnit);
        // A cached interstitial is reused only while it is ready. Otherwise it is destroyed and a
        // new one replaces the map entry and loads, including when an earlier load is still in
        // progress.
        if (interstitial == null || !interstitial.isReady()) {
            if (interstitial != null) {
                interstitial.destroy();
            }
            // Built with mContext rather than the context argument.
            interstitial = new MoPubInterstitial(mContext, adUnit.unit_id);
            // The listener captures adUnit, so every callback reports that unit's name no matter
            // which MoPubInterstitial it receives.
            interstitial.setInterstitialAdListener(createInterstitialAdListener(context, adUnit));
            // Stored before load starts, so isInterstitialReady and showInterstitial see the new
            // instance at once and report not ready until it has loaded.
            mInterstitialHashMap.put(adUnit, interstitial);
            interstitial.load();
        }
    }

    @NonNull
    private MoPubInterstitial.InterstitialAdListener createInterstitialAdListener(Context context, final AdUnit adUnit) {
        return new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                Log.i(TAG, "Loaded mopub interstitial");
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialAdReady(adUnit.name);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                Log.d(TAG, "mopub show interstitial onError: " + moPubErrorCode.toString());
                if (mInterstitialListener != null) {
                    // The error's enum name becomes the TolerError text, as in the banner and
                    // rewarded paths.
                    mInterstitialListener.onInterstitialAdLoadFailed(adUnit.name, new TolerError(moPubErrorCode.name()));
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                Log.i(TAG, "mopub Interstitial Ad Impression");

                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialAdShowSucceeded(adUnit.name);
                }
                // The platform name is shown in a debug toast here; in onInterstitialClicked the
                // result is only logged.
                String platform = getPlatformFromMopub(moPubInterstitial, adUnit);
                debugToast("Start play Interstitial:" + platform);

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialAdClicked(adUnit.name);
                }
                getPlatformFromMopub(moPubInterstitial, adUnit);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialAdClosed(adUnit.name);
                }
            }
        };
    }

    @Override
    public boolean isInterstitialReady(AdUnit adUnit) {
        // Returns false when nothing was ever loaded for this unit, or when the cached instance is
        // not yet ready.
        MoPubInterstitial interstitial = mInterstitialHashMap.get(adUnit);
        if (interstitial != null) {
            return interstitial.isReady();
        }
        return false;
    }

    @Override
    public void showInterstitial(AdUnit adUnit) {
        // Does nothing if no interstitial was ever loaded for this unit; otherwise show is called
        // whether or not it is ready.
        MoPubInterstitial interstitial = mInterstitialHashMap.get(adUnit);
        if (interstitial != null) {
            interstitial.show();
        }
    }

    /**
     * 显示banner广告
     *
     * @param viewGroup 容器view
     * @param adUnit    广告id
     */
    @Override
    public void showBannerAd(ViewGroup viewGroup, final AdUnit adUnit) {
        // Uses the stored mContext Activity, not the container's context. A new MoPubView is made
        // on every call and not kept, so repeated calls add more banners to the same container.
        final Activity activity = mContext;
        // Its layout params fix the size at 320 by 50 dp, converted to pixels by Utils.dip2px.
        final MoPubView bannerView = new MoPubView(activity);
        // Make sure Mopub Banner height is 50dp
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                Utils.dip2px(activity, 320.0F),
                Utils.dip2px(activity, 50.0F)));
        bannerView.setAdUnitId(adUnit.unit_id);
        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                Log.d(TAG, "Loaded mopub banner onAdLoaded");
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdLoaded(adUnit.name);
                }
                // The platform lookup result is dropped here and in onBannerClicked, so it only
                // produces a log line.
                getPlatformFromMopub(moPubView, adUnit);
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                Log.d(TAG, "mopub show banner onError: " + moPubErrorCode.toString());
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdLoadFailed(adUnit.name, new TolerError(moPubErrorCode.name()));
                }
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdClicked(adUnit.name);
                }
                getPlatformFromMopub(moPubView, adUnit);
            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {
                Log.d(TAG, "onBannerExpanded: ");
            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {
                Log.d(TAG, "onBannerCollapsed: ");

            }
        });

        // The view is attached to the container immediately, while its ad request is posted on
        // mHandler to run one second later.
        viewGroup.addView(bannerView);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerView.loadAd();
            }
        }, 1000L);
    }

    /**
     * Reads the mediated adapter behind an ad by reflection and maps its name to a source name.
     * Banners go through MoPubView.mCustomEventBannerAdapter and then mCustomEventBanner;
     * interstitials through the matching interstitial fields. A null object means a rewarded
     * video, looked up via MoPubRewardedVideoManager.sInstance, mRewardedAdData and
     * getCustomEvent(unit_id).
     */
    private String getPlatformFromMopub(Object object, AdUnit adUnit) {
        String platform;
        try {
            // Starts empty, so an object of any other type reaches the final mapping with empty
            // text.
            platform = "";
            if (object instanceof MoPubView) {
                long time = System.currentTimeMillis();
                MoPubView moPubView = (MoPubView) object;
                Field field = moPubView.getClass().getDeclaredField("mCustomEventBannerAdapter");
                field.setAccessible(true);
                Object obj = field.get(moPubView);
                field = obj.getClass().getDeclaredField("mCustomEventBanner");
                field.setAccessible(true);
                obj = field.get(obj);
                // The adapter's toString is what the final mapping matches, after lowercasing.
                platform = obj.toString();
                Log.d(TAG, "getPlatformFromMopub:banner" + platform + ":cost:" + (System.currentTimeMillis() - time));

            } else if (object instanceof MoPubInterstitial) {
                long time = System.currentTimeMillis();
                MoPubInterstitial moPubInterstitial = (MoPubInterstitial) object;
                Field field = moPubInterstitial.getClass().getDeclaredField("mCustomEventInterstitialAdapter");
                field.setAccessible(true);
                Object obj = field.get(moPubInterstitial);
                field = obj.getClass().getDeclaredField("mCustomEventInterstitial");
                field.setAccessible(true);
                obj = field.get(obj);
                platform = obj.toString();

                Log.d(TAG, "getPlatformFromMopub:MoPubInterstitial" + platform + ":cost:" + (System.currentTimeMillis() - time));
            } else if (object == null) {
                // This path has its own catch, so a failure here is logged and leaves platform
                // empty; the method still goes on to the final mapping instead of returning early
                // as the outer catch does.
                try {
                    Field field = MoPubRewardedVideoManager.class.getDeclaredField("sInstance");
                    field.setAccessible(true);
                    Object obj = field.get(null);
                    Field rewardedAdDataField = MoPubRewardedVideoManager.class.getDeclaredField("mRewardedAdData");
                    rewardedAdDataField.setAccessible(true);
                    Object rewardedAdData = rewardedAdDataField.get(obj);
                    Method getCustomEventMethod = rewardedAdData.getClass().getDeclaredMethod("getCustomEvent", String.class);
                    getCustomEventMethod.setAccessible(true);
                    Object customEvent = getCustomEventMethod.invoke(rewardedAdData, adUnit.unit_id);

                    // A null custom event falls back to the MoPub source's getName; otherwise the
                    // adapter's class string, which starts with "class ", is what gets matched.
                    platform = customEvent == null ? AdConst.Source.SOURCE_MOPUB.getName() : customEvent.getClass().toString();
                    Log.d(TAG, "getPlatformFromMopub:rewardvideo" + platform);
                } catch (Exception e) {
                    Log.e(TAG, "getPlatformFromMopub:rewardvideo", e);

                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getPlatformFromMopub: ", e);
            // The outer catch returns the MoPub source's enum name directly and skips the
            // class-name mapping.
            return AdConst.Source.SOURCE_MOPUB.name();
        }
        // The lowercased text is passed to getPlatformFromClassName along with SOURCE_MOPUB, and
        // the returned source's getName is the result.
        return getPlatformFromClassName(platform.toLowerCase(), AdConst.Source.SOURCE_MOPUB).getName();
    }

    @Override
    public void onLifeCycleChange(LifeCycle lifeCycle) {
        // If the referenced Activity is already gone, the event is dropped.
        Activity activity = lifeCycle.activity.get();
        if (activity == null) {
            return;
        }
        // Only RESUMED, CREATED and PAUSED are forwarded to MoPub; any other state falls through
        // the switch and is ignored.
        switch (lifeCycle.state) {
            case RESUMED:
                MoPub.onResume(activity);
                break;
            case CREATED:
                MoPub.onCreate(activity);
                break;
            case PAUSED:
                MoPub.onPause(activity);
                break;
        }
    }

}
