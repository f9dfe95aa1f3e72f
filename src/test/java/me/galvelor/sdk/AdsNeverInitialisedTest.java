/*
 * Registers recording callbacks with AppUtils without initialising any provider. It then asks
 * every ProviderId for both ad kinds and to show them. After the main looper is drained no
 * callback has fired, so a show on an uninitialised provider neither rewards nor closes.
 */
package me.galvelor.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import me.galvelor.zombieavengersonline.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Ads of a provider the game never initialised (a fresh JVM: AppUtils keeps its ads).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsNeverInitialisedTest {
    @Test
    public void noAdIsLoadedAndShowDoesNothing() {
        Robolectric.buildActivity(AppActivity.class).setup();
        List<Object> calls = new ArrayList<>();
        AppUtils.initRewardAdsCallback(calls::add, () -> calls.add("close"));
        AppUtils.initInterstitialCloseCallback(() -> calls.add("close"));

        // Every ProviderId is covered, so a new provider must also handle being asked before init.
        for (ProviderId provider : ProviderId.values()) {
            assertFalse(AppUtils.isRewardAdLoaded(provider));
            assertFalse(AppUtils.isInterstitalAdLoaded(provider));
            AppUtils.rewardAdShow(provider);
            AppUtils.interstitalAdShow(provider);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(calls.isEmpty());
    }
}
