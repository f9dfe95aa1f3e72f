/*
 * Drives each provider through AppUtils as the game does. Each test inits a rewarded or
 * interstitial ad, drains the main looper, shows the ad, then checks the reward and close
 * callbacks and the reload. Rewards are collected as Booleans, and closes from both kinds share
 * one counter. Some tests force an SDK failure or a finish state before acting.
 */
package me.galvelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.galvelor.zombieavengersonline.AppActivity;
import me.galvelor.zombieavengersonline.TestLogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Rewarded and interstitial ads as the game's C++ drives them through AppUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<Boolean> rewards = new ArrayList<>();
    /**
     * Counts closes from both the rewarded and the interstitial callback.
     */
    private final AtomicInteger closes = new AtomicInteger();
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Callbacks are set after the activity starts and before any ad is initialised, so every
        // event in a test is caught.
        AppUtils.initRewardAdsCallback(rewards::add, closes::incrementAndGet);
        AppUtils.initInterstitialCloseCallback(closes::incrementAndGet);
    }

    @Test
    public void facebookRewarded() {
        playRewarded(ProviderId.FACEBOOK, () -> AppUtils.initFacebookRewardAds("fb-reward"));
    }

    @Test
    public void admobRewarded() {
        playRewarded(ProviderId.ADMOB, () -> AppUtils.initAdmobRewardAds("admob-reward"));
    }

    @Test
    public void adColonyRewarded() {
        playRewarded(ProviderId.ADCOLONY, () -> AppUtils.initAdColonyRewardAds("app", "zone"));
    }

    @Test
    public void adColonyUsedAdIsNotLoadedUntilTheNextFill() {
        AppUtils.initAdColonyRewardAds("app", "zone");
        idle();
        AppUtils.rewardAdShow(ProviderId.ADCOLONY);
        // Runs only the first posted task: the close has fired but the used ad has not been
        // refilled yet.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, closes.get());
        // Between a show and the next fill, AdColony reports no ad loaded.
        assertFalse(AppUtils.isRewardAdLoaded(ProviderId.ADCOLONY));
        idle();
        assertTrue(AppUtils.isRewardAdLoaded(ProviderId.ADCOLONY));
    }

    @Test
    public void facebookRewardedLoadsAgainOnResumeAfterAFailedLoad() {
        // Only the next Facebook request fails, so the reload that resume triggers succeeds.
        AdError.failNextRequest();
        AppUtils.initFacebookRewardAds("fb-reward");
        idle();
        assertFalse(AppUtils.isRewardAdLoaded(ProviderId.FACEBOOK));
        // A pause followed by a resume starts a fresh load for the Facebook ad whose load failed.
        controller.pause().resume();
        idle();
        assertTrue(AppUtils.isRewardAdLoaded(ProviderId.FACEBOOK));
    }

    @Test
    public void unityRewarded() {
        playRewarded(ProviderId.UNITY, () -> AppUtils.initUnityRewardAds("game", true));
    }

    @Test
    public void vungleRewarded() {
        playRewarded(ProviderId.VUNGLE, () -> AppUtils.initVungleRewardAds("app"));
    }

    @Test
    public void unityFinishOtherThanCompletedGivesFalse() {
        AppUtils.initUnityRewardAds("game", false);
        // A finish state other than COMPLETED, here SKIPPED, gives a false reward, and the close
        // still fires once.
        UnityAds.setNextFinishState(UnityAds.FinishState.SKIPPED);
        AppUtils.rewardAdShow(ProviderId.UNITY);
        idle();

        assertEquals(Arrays.asList(false), rewards);
        assertEquals(1, closes.get());
    }

    @Test
    public void facebookInterstitial() {
        playInterstitial(ProviderId.FACEBOOK, () -> AppUtils.initFacebookInterstitial("fb-inter"));
    }

    @Test
    public void admobInterstitial() {
        playInterstitial(ProviderId.ADMOB, () -> AppUtils.initAdmobInterstitial("admob-inter"));
    }

    @Test
    public void admobInterstitialRetriesStopAfter50FailuresUntilResume() {
        MobileAds.setFailRequests(true);
        try {
            // Built directly so its failed loads can be counted; the close runnable is null
            // because nothing is shown.
            AdmobInterstitialAds ads = new AdmobInterstitialAds(controller.get(), "failing", null);
            idle();
            // One initial load plus 50 retries, after which loading stops.
            assertEquals(1 + 50, failedLoads());

            ads.onResume();
            idle();
            // Resume starts another 1 + 50 attempts, 102 in total.
            assertEquals(2 * (1 + 50), failedLoads());
        } finally {
            MobileAds.setFailRequests(false);
        }
    }

    @Test
    public void lifecycleReachesAdmobAndVungle() {
        AppUtils.initAdmobRewardAds("admob-reward");
        AppUtils.initVungleRewardAds("app");
        idle();
        // Clears the init logs so only lifecycle calls are compared.
        ShadowLog.clear();

        // Admob's rewarded ad logs pause, resume, pause and destroy, with no entry for stop.
        // Vungle gets only pause and resume.
        controller.pause().resume().pause().stop().destroy();

        assertEquals(Arrays.asList("rewarded pause", "rewarded resume", "rewarded pause", "rewarded destroy"),
                TestLogs.messages("Admob"));
        assertEquals(Arrays.asList("onPause()", "onResume()", "onPause()"), TestLogs.messages("Vungle"));
    }

    /**
     * After one show there must be exactly one true reward and one close, and the ad must be
     * loaded again.
     */
    private void playRewarded(ProviderId provider, Runnable init) {
        init.run();
        idle();
        assertTrue(AppUtils.isRewardAdLoaded(provider));

        AppUtils.rewardAdShow(provider);
        idle();

        assertEquals(Arrays.asList(true), rewards);
        assertEquals(1, closes.get());
        assertTrue(AppUtils.isRewardAdLoaded(provider));
    }

    private void playInterstitial(ProviderId provider, Runnable init) {
        init.run();
        idle();
        assertTrue(AppUtils.isInterstitalAdLoaded(provider));

        AppUtils.interstitalAdShow(provider);
        // The interstitial counts as not loaded as soon as show is called, before the looper runs.
        assertFalse(AppUtils.isInterstitalAdLoaded(provider));
        idle();

        assertEquals(1, closes.get());
        assertTrue(AppUtils.isInterstitalAdLoaded(provider));
    }

    /**
     * Counts the log lines for failed loads of the unit named "failing".
     */
    private static int failedLoads() {
        return Collections.frequency(TestLogs.messages("Admob"), "interstitial loadAd failing (fails)");
    }

    private static void idle() {
        // Runs every task due now on the main looper, but not delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
