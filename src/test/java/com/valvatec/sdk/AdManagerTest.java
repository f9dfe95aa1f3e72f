/*
 * Drives the AdManager singleton end to end through MoPub, with units from the config the app
 * ships. Each test starts AppActivity, which initialises AdManager, then drains the main looper
 * and registers a listener that records every callback as a short "kind unitId" string. Unit names
 * such as Reward, Inter and Banner and the MoPub app id come from that config. Delayed work, such
 * as the banner load, needs idleFor on the main looper.
 */
package com.valvatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.mopub.mobileads.MoPubView;
import com.valvatec.sdk.listener.MessageCallBackListerner;
import com.valvatec.sdk.rest.AdConfig;
import com.valvatec.sdk.rest.AdNetwork;

import me.galvelor.zombieavengersonline.AppActivity;
import me.galvelor.zombieavengersonline.TestLogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The valvatec ad SDK as the game's C++ drives it, on MoPub from the shipped ad config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Listener calls in arrival order, so a test can assert both which events fired and their
     * order.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private AdManager ads;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Drains the init work posted to the main looper before any test step runs.
        idle();
        ads = AdManager.getInstance();
        ads.setMessageCallBackListerner(new MessageCallBackListerner() {
            public void initSuccessful() { events.add("initSuccessful"); }
            public void ready(String id) { events.add("ready " + id); }
            public void error(String id, int code, String message) { events.add("error " + id); }
            public void shown(String id) { events.add("shown " + id); }
            public void rewared(String id) { events.add("rewared " + id); }
            public void closed(String id) { events.add("closed " + id); }
            public void opened(String id) { events.add("opened " + id); }
        });
    }

    @Test
    public void initStartsMoPubFromTheShippedConfig() {
        // Init logs the app id it hands to MoPub, taken from the MoPub network entry.
        assertTrue(TestLogs.text("MoPub").contains("initializeSdk mopub-app-0001"));
        assertTrue(ads.isInitSuccessfull());
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() {
        ads.loadRewardedVideo(activity);
        idle();
        // The load without a name reaches the Reward unit and reports it ready exactly once.
        assertEquals("[ready Reward]", events.toString());
        assertTrue(ads.isRewardedVideoAvailable("Reward"));

        ads.showRewardedVideo("Reward");
        idle();
        assertTrue(events.contains("shown Reward"));
        assertTrue(events.contains("rewared Reward"));
        // Shown and rewarded events are both required, and closed must come last.
        assertEquals("closed Reward", events.get(events.size() - 1));
        // Showing uses up the ad, so it is unavailable until loaded again.
        assertFalse(ads.isRewardedVideoAvailable("Reward"));

        events.clear();
        // Loading by name and then loading everything yields a single ready event, so an already
        // loaded unit is not reported ready a second time.
        ads.loadRewardedVideo(activity, "Reward");
        idle();
        ads.loadRewardedVideo(activity);
        idle();
        assertEquals("[ready Reward]", events.toString());
        ads.showRewardedVideo("Reward");
        idle();
    }

    @Test
    public void interstitialLoadsAndShows() {
        ads.loadInterstitial(activity);
        idle();
        assertTrue(ads.isInterstitialReady("Inter"));
        ads.showInterstitial("Inter");
        idle();
        // The interstitial reports ready, shown and closed, in that order, with no opened event.
        assertEquals("[ready Inter, shown Inter, closed Inter]", events.toString());
        assertFalse(ads.isInterstitialReady("Inter"));
    }

    @Test
    public void showAdLoadsWhenNothingIsReadyThenShows() {
        // Types 1 and 2 are rewarded and interstitial. With nothing ready, showAd returns false
        // but starts a load, so after idling the same call succeeds. Showing then uses the ad up
        // again.
        for (int type = 1; type <= 2; type++) {
            assertFalse(ads.hasAd(activity, type, "any"));
            assertFalse(ads.showAd(activity, type, "any"));
            idle();
            assertTrue(ads.hasAd(activity, type, "any"));
            assertTrue(ads.showAd(activity, type, "any"));
            idle();
            assertFalse(ads.hasAd(activity, type, "any"));
        }
        // The placement name "any" still resolves to the configured Reward and Inter units.
        assertTrue(events.contains("shown Reward"));
        assertTrue(events.contains("shown Inter"));
        // Type 3 is neither kind, so both load and show refuse it.
        assertFalse(ads.loadAd(activity, 3, "any"));
        assertFalse(ads.showAd(activity, 3, "any"));
    }

    @Test
    public void bannerLoadsOneSecondAfterShow() {
        // The banner is appended after the existing children, so its index is the old child count.
        int before = activity.mFrameLayout.getChildCount();
        ads.showBanner(activity.mFrameLayout, "Banner");
        View banner = activity.mFrameLayout.getChildAt(before);
        assertTrue(banner instanceof MoPubView);
        float density = activity.getResources().getDisplayMetrics().density;
        // The size is 320x50 dp scaled by density, with the same rounding as Utils.dip2px.
        assertEquals(Math.round(320 * density), banner.getLayoutParams().width);
        assertEquals(Math.round(50 * density), banner.getLayoutParams().height);

        // Nothing loads on the immediate idle; the load is posted with a one-second delay and
        // appears only after idleFor.
        idle();
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TestLogs.text("MoPub").contains("banner loadAd mopub-banner-0001"));
        assertEquals("[ready Banner]", events.toString());
    }

    @Test
    public void unitsAndSourcesWithoutAManagerAreIgnored() throws Exception {
        // Reflection reaches the private config after init, adding an AdMob network with one unit
        // of each type, all named A, for which AdFactory has no manager.
        Field field = AdManager.class.getDeclaredField("mAdConfig");
        field.setAccessible(true);
        ((AdConfig) field.get(ads)).ads.add(new Gson().fromJson("{source: SOURCE_ADMOB, units: ["
                + "{name: A, type: TYPE_REWARDED_VIDEO, source: SOURCE_ADMOB}, {name: A, type: TYPE_INTERSTITIAL, source: SOURCE_ADMOB},"
                + "{name: A, type: TYPE_BANNER, source: SOURCE_ADMOB}]}", AdNetwork.class));
        int children = activity.mFrameLayout.getChildCount();

        // With no listener set, none of the calls below may throw.
        ads.setMessageCallBackListerner(null);
        // Once a source with no manager is in the config, isInitSuccessfull reports false.
        assertFalse(ads.isInitSuccessfull());
        ads.loadRewardedVideo(activity, "A");
        ads.showRewardedVideo("A");
        assertFalse(ads.isRewardedVideoAvailable("A"));
        ads.loadInterstitial(activity, "A");
        ads.showInterstitial("A");
        assertFalse(ads.isInterstitialReady("A"));
        ads.showBanner(activity.mFrameLayout, "A");
        // No view is added for a banner whose source has no manager.
        assertEquals(children, activity.mFrameLayout.getChildCount());
    }

    @Test
    public void onlyTheLauncherActivityLifecycleReachesMoPub() {
        String name = AppActivity.class.getName();
        // MoPub logs the activity class name for each lifecycle call forwarded to it.
        assertTrue(TestLogs.text("MoPub").contains("onResume " + name));
        controller.pause();
        assertTrue(TestLogs.text("MoPub").contains("onPause " + name));

        // Clearing the logs leaves only what the plain activity's lifecycle could produce.
        ShadowLog.reset();
        Robolectric.buildActivity(Activity.class).setup().pause();
        // A plain Activity's lifecycle is not forwarded, so nothing appears under the MoPub tag.
        assertEquals("", TestLogs.text("MoPub"));
    }

    private static void idle() {
        // Runs only the tasks due now, leaving delayed ones such as the banner load.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
