/*
 * Runs ad mediation the way the game does. MediationDataManager.readData parses a spec string into
 * the chosen MediationData, createAds builds the matching MediationAds, and initActivity followed
 * by init registers the result and close callbacks. results collects reward outcomes and closes
 * counts closed ads, both per test instance. The IronSource tests force failures one call at a
 * time to check the Admob fallback and the false results, while TestLogs shows which SDK calls
 * were made.
 */
package me.galvelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.galvelor.zombieavengersonline.AppActivity;
import me.galvelor.zombieavengersonline.TestLogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Mediation as the game's C++ runs it: readData picks IronSourceAds (Admob as its fallback) or AdmobAds.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * A spec is a leading field, where 0 gives no pick, followed by name,percent entries separated
     * by semicolons. Here ironSource has 100 and admob 0.
     */
    private static final String IRONSOURCE = "1;ironsource,100;admob,0";
    private final List<Boolean> results = new ArrayList<>();
    private int closes;
    private AppActivity activity;

    private MediationAds start(String data, boolean debug) {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Calls createAds directly on readData's result, so a spec that yields null fails here
        // with a NullPointerException.
        MediationAds ads = new MediationDataManager(activity).readData(data, debug).createAds();
        assertTrue(ads.initActivity(activity));
        // The debug flag passed here decides whether IronSource's validateIntegration runs, as the
        // two IronSource tests show.
        assertTrue(ads.init(activity, results::add, () -> closes++, debug));
        idle();
        return ads;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readDataPicksByWeightAndCreatesTheAds() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Only weights of 0 and 100 appear in these picks, so each has a single possible outcome.
        assertEquals("ironsource", new MediationDataManager(activity).readData(IRONSOURCE, true).strName);
        assertEquals("admob", new MediationDataManager(activity).readData("1;ironsource,0;admob,100", false).strName);
        // weights that fall short pick the first entry
        assertEquals("admob", new MediationDataManager(activity).readData("1;admob,0;ironsource,0", false).strName);
        // A leading 0 gives no pick, even when the weights are set.
        assertNull(new MediationDataManager(activity).readData("0;ironsource,70;admob,30", false));
        // fewer than three fields: the default 50/50 list
        assertEquals(50, new MediationDataManager(activity).readData("1;admob,100", false).nPercent);
        // an entry whose percent is not a plain integer is skipped; with none left there is no pick
        assertEquals("admob", new MediationDataManager(activity).readData("1;ironsource, 70;admob,30", false).strName);
        assertNull(new MediationDataManager(activity).readData("1;ironsource;admob", false));

        // Names are matched without regard to case, so ADMOB builds AdmobAds. An unknown name such
        // as unity builds IronSourceAds.
        assertTrue(new MediationData("ADMOB", 1).createAds() instanceof AdmobAds);
        assertTrue(new MediationData("unity", 1).createAds() instanceof IronSourceAds);
    }

    @Test
    public void ironSourceShowsRewardedAndInterstitial() {
        MediationAds ads = start(IRONSOURCE, true);
        assertTrue(ads instanceof IronSourceAds);
        assertTrue(TestLogs.messages("IronSource").contains("init(iron_src_app_key)"));
        assertTrue(TestLogs.messages("IronSource").contains("validateIntegration(AppActivity)"));
        assertTrue(ads.hasAd(1, "Home") && ads.hasAd(2, "Home"));

        // Both a blank placement and Home are accepted, and the Home show is logged with its
        // placement name.
        assertTrue(ads.showAd(1, ""));
        assertTrue(ads.showAd(1, "Home"));
        idle();
        assertTrue(TestLogs.messages("IronSource").contains("showRewardedVideo(Home)"));
        assertEquals(2, closes);
        // the interstitial is ironSource's: Admob's would be reported false
        assertTrue(ads.showAd(2, "Home"));
        idle();
        assertEquals(3, closes);
        assertTrue(results.isEmpty());

        // Lifecycle calls reach both SDKs, because Admob stays set up as the fallback.
        ads.onResume(activity);
        ads.onPause(activity);
        assertTrue(TestLogs.messages("IronSource").contains("onResume(AppActivity)") && TestLogs.messages("Admob").contains("rewarded resume"));
        assertTrue(TestLogs.messages("IronSource").contains("onPause(AppActivity)") && TestLogs.messages("Admob").contains("rewarded pause"));
    }

    @Test
    public void ironSourceReportsFalseWithoutReward() {
        MediationAds ads = start(IRONSOURCE, false);
        assertFalse(TestLogs.messages("IronSource").contains("validateIntegration(AppActivity)"));
        // Each failNext affects only the next IronSource call. A rewarded show without a reward, a
        // failed rewarded show and a failed interstitial show each add one false and close
        // nothing.
        IronSource.failNext(IronSource.Failure.NO_REWARD);
        assertTrue(ads.showAd(1, ""));
        idle();
        IronSource.failNext(IronSource.Failure.SHOW_FAILS);
        assertTrue(ads.showAd(1, ""));
        idle();
        IronSource.failNext(IronSource.Failure.SHOW_FAILS);
        assertTrue(ads.showAd(2, ""));
        idle();
        assertEquals(Arrays.asList(false, false, false), results);
        assertEquals(0, closes);
    }

    @Test
    public void ironSourceFallsBackToAdmob() {
        MediationAds ads = start(IRONSOURCE, false);
        // ironSource has nothing ready, so hasAd and showAd fall through to Admob's rewarded ad.
        IronSource.failNext(IronSource.Failure.NOTHING_READY);
        assertTrue(ads.hasAd(1, ""));
        assertTrue(ads.showAd(1, "Home"));
        // neither has a rewarded video until Admob's reload
        assertFalse(ads.hasAd(1, ""));
        assertFalse(ads.showAd(1, ""));
        idle();
        assertEquals(Arrays.asList(true), results);
        assertEquals(1, closes);

        // The first interstitial comes from ironSource and the second from Admob. Their two closes
        // add to the earlier one, giving three.
        assertTrue(ads.showAd(2, ""));
        // ironSource's interstitial is used up until its reload: Admob's is shown
        assertTrue(ads.hasAd(2, ""));
        assertTrue(ads.showAd(2, ""));
        idle();
        assertEquals(3, closes);

        // Ad type 9 is neither rewarded (1) nor interstitial (2), so it is refused.
        assertFalse(ads.hasAd(9, ""));
        assertFalse(ads.showAd(9, ""));
    }

    @Test
    public void admobShowsRewardedAndInterstitial() {
        MediationAds ads = start("1;ironsource,0;admob,100", false);
        assertTrue(ads instanceof AdmobAds);
        assertTrue(ads.hasAd(1, "") && ads.hasAd(2, ""));
        assertTrue(ads.showAd(1, "Home"));
        // Admob holds one ad of each type, so a second show before the main looper runs returns
        // false.
        assertFalse(ads.showAd(1, ""));
        idle();
        assertEquals(Arrays.asList(true), results);
        assertEquals(1, closes);
        assertTrue(ads.showAd(2, "Home"));
        assertFalse(ads.showAd(2, ""));
        idle();
        assertEquals(2, closes);

        ads.onResume(activity);
        ads.onPause(activity);
        assertTrue(TestLogs.messages("Admob").contains("rewarded resume") && TestLogs.messages("Admob").contains("rewarded pause"));
    }
}
