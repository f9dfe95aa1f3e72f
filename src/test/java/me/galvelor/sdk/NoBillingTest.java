/*
 * With no service registered for binding, initGoogleBilling must report false, and a following
 * Google buy must answer with an unsuccessful BuyResult that still names GOOGLE. The buy callback
 * is set before billing init so the failure from startBuy has somewhere to go. Polls with timeouts
 * keep a missing answer from hanging the test.
 */
package me.galvelor.sdk;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.galvelor.zombieavengersonline.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A device without the Play Store's billing service. */
@RunWith(RobolectricTestRunner.class)
public class NoBillingTest {
    @Test
    public void withoutTheServiceBillingAndBuyingFail() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        BlockingQueue<Boolean> connected = new LinkedBlockingQueue<>();
        BlockingQueue<BuyResult> bought = new LinkedBlockingQueue<>();
        AppUtils.initBuyCallback(bought::add);

        AppUtils.initGoogleBilling(connected::add, "gem_1");
        // Runs any bind work posted to the main looper before the buy is attempted.
        shadowOf(Looper.getMainLooper()).idle();
        AppUtils.startBuy("gem_1", "extra", ProviderId.GOOGLE);

        assertFalse(connected.poll(5, SECONDS));
        BuyResult result = bought.poll(5, SECONDS);
        assertFalse(result.isSuccess());
        assertEquals(ProviderId.GOOGLE, result.getProviderId());
    }
}
