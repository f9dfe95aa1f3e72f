/*
 * Checks the first Google Billing connection. The Play Store billing service is handed to the app
 * through Robolectric's shadow application, and its getSkuDetails is overridden to record the SKU
 * list the app asks for. initGoogleBilling reports the connection through its callback and queries
 * the SKUs given as varargs. Per the class comment, billing connects once per JVM, so this start
 * needs a class of its own.
 */
package me.galvelor.sdk;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.galvelor.zombieavengersonline.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Billing connects once per JVM, so its start has a class of its own. */
@RunWith(RobolectricTestRunner.class)
public class BillingInitTest {
    @Test
    public void billingConnectsAndQueriesTheSkus() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        BlockingQueue<ArrayList<String>> queried = new LinkedBlockingQueue<>();
        PlayStoreBillingService store = new PlayStoreBillingService() {
            @Override
            public synchronized Bundle getSkuDetails(int version, String pkg, String type, Bundle skus) {
                queried.add(skus.getStringArrayList("ITEM_ID_LIST"));
                return super.getSkuDetails(version, pkg, type, skus);
            }
        };
        // Registers store as the service the app receives when it binds to this Play Store
        // component.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "x"), store);
        BlockingQueue<Boolean> connected = new LinkedBlockingQueue<>();

        AppUtils.initGoogleBilling(connected::add, "gem_1", "gem_2");
        // The service connection is delivered through the main looper, so the looper is idled
        // before polling for the callback.
        shadowOf(Looper.getMainLooper()).idle();

        // poll waits up to five seconds and returns null on timeout. A callback that never fires
        // therefore fails through unboxing null instead of hanging the test.
        assertTrue(connected.poll(5, SECONDS));
        // The list must hold both SKUs in the order passed to initGoogleBilling.
        assertEquals(Arrays.asList("gem_1", "gem_2"), queried.poll(5, SECONDS));
    }
}
