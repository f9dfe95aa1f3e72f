/*
 * Exercises buying, loading owned purchases and consuming against one PlayStoreBillingService
 * shared by every test through a static field, because AppUtils keeps the first store it binds.
 * Each setUp builds a fresh AppActivity, registers the store for binding again, reruns
 * initGoogleBilling, idles the main looper and routes BuyResults into this instance's queue. The
 * buy helper stages a PendingIntent on the store and starts a purchase. It then checks that the
 * purchase screen was launched and feeds a chosen result back through onActivityResult.
 */
package me.galvelor.sdk;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.galvelor.zombieavengersonline.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Billing with a Play Store bound. AppUtils keeps the first bound store, so tests share it. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Static so the store outlives each test instance. A new store per test would not be the one
     * AppUtils bound first.
     */
    private static PlayStoreBillingService store;
    private final BlockingQueue<BuyResult> bought = new LinkedBlockingQueue<>();
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Created only on the first setUp. State placed on it by earlier tests, such as added
        // purchases or a null buy intent, carries over into later ones.
        if (store == null) {
            store = new PlayStoreBillingService();
        }
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "x"), store);
        AppUtils.initGoogleBilling(ok -> { }, "gem_1");
        shadowOf(Looper.getMainLooper()).idle();
        // Set after billing init on every run, so the callback always feeds the current instance's
        // queue.
        AppUtils.initBuyCallback(bought::add);
    }

    private static String purchase(String id) {
        // Builds purchase JSON from an id. Id 1 gives orderId GPA.1, productId gem_1 and token
        // t-1, which are the values the success test checks.
        return "{\"orderId\":\"GPA." + id + "\",\"productId\":\"gem_" + id + "\",\"purchaseToken\":\"t-" + id + "\"}";
    }

    private static Intent paid(int responseCode) {
        // RESPONSE_CODE plus purchase data and signature make up a full result payload. Tests vary
        // the code or leave out the other extras.
        return new Intent().putExtra("RESPONSE_CODE", responseCode)
                .putExtra("INAPP_PURCHASE_DATA", purchase("1")).putExtra("INAPP_DATA_SIGNATURE", "sig");
    }

    private BuyResult buy(int resultCode, Intent data) throws Exception {
        // A fresh PendingIntent with action test.PAY lets the next assertion prove that startBuy
        // launched the store's intent.
        store.setBuyIntent(PendingIntent.getActivity(activity, 0, new Intent("test.PAY"), PendingIntent.FLAG_IMMUTABLE));
        AppUtils.startBuy("gem_1", "extra", ProviderId.GOOGLE);
        assertEquals("test.PAY", shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        // Reuses the request code the app passed when it started the intent sender, so the
        // activity matches the result to the pending purchase.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, resultCode, data);
        return bought.poll(5, SECONDS);
    }

    @Test
    public void buyGivesThePurchaseScreensResult() throws Exception {
        BuyResult result = buy(Activity.RESULT_OK, paid(0));

        assertTrue(result.isSuccess());
        assertEquals(ProviderId.GOOGLE, result.getProviderId());
        assertEquals(purchase("1"), result.getBaseData());
        assertEquals("sig", result.getSignature());
        assertEquals("GPA.1", result.getPurchaseData().getOrderId());
        assertEquals("gem_1", result.getPurchaseData().getSku());
        assertEquals("t-1", result.getPurchaseData().getToken());
    }

    @Test
    public void failedBuysAnswerUnsuccessful() throws Exception {
        // A cancelled screen and an OK result without purchase data or signature both count as
        // failure.
        assertFalse(buy(Activity.RESULT_CANCELED, paid(1)).isSuccess());
        assertFalse(buy(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)).isSuccess());

        // When the store gives no buy intent, startBuy must still answer, unsuccessfully, instead
        // of leaving the callback waiting.
        store.setBuyIntent(null);
        AppUtils.startBuy("gem_1", "extra", ProviderId.GOOGLE);
        assertFalse(bought.poll(5, SECONDS).isSuccess());

        // A provider other than GOOGLE is answered unsuccessfully, and the result keeps that
        // provider id.
        AppUtils.startBuy("gem_1", "extra", ProviderId.FACEBOOK);
        BuyResult other = bought.poll(5, SECONDS);
        assertFalse(other.isSuccess());
        assertEquals(ProviderId.FACEBOOK, other.getProviderId());
    }

    @Test
    public void ownedPurchasesAreLoaded() throws Exception {
        store.addPurchase(purchase("a"), "sig-a");
        store.addPurchase(purchase("b"), "sig-b");

        // Each owned purchase arrives as its own successful BuyResult through the buy callback, in
        // the order it was added: a first, then b.
        AppUtils.loadSkuPurchaseData(ProviderId.GOOGLE);

        BuyResult first = bought.poll(5, SECONDS);
        BuyResult second = bought.poll(5, SECONDS);
        assertTrue(first.isSuccess() && second.isSuccess());
        assertEquals("t-a", first.getPurchaseData().getToken());
        assertEquals("sig-a", first.getSignature());
        assertEquals("gem_b", second.getPurchaseData().getSku());
    }

    @Test
    public void consumingAnOwnedPurchaseSucceedsOnce() throws Exception {
        BlockingQueue<ConsumeSkuResult> consumed = new LinkedBlockingQueue<>();
        AppUtils.initConsumeSkuResultCallback(consumed::add);
        store.addPurchase(purchase("c"), "sig");

        AppUtils.consumeSku("t-c", "order-c", ProviderId.GOOGLE);
        ConsumeSkuResult result = consumed.poll(5, SECONDS);
        assertTrue(result.isSuccess());
        assertEquals("t-c", result.getToken());
        assertEquals("order-c", result.getCustomize());

        // Consuming the same token again reports failure, so a purchase can be consumed only once.
        AppUtils.consumeSku("t-c", "order-c", ProviderId.GOOGLE);
        assertFalse(consumed.poll(5, SECONDS).isSuccess());
    }
}
