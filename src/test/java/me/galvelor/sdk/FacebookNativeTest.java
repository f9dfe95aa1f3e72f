/*
 * Walks one native ad through its life: a failed first load, a retry that succeeds, a show with a
 * five-second countdown, the close button appearing when the countdown ends, and a reload after
 * closing. The fixed landscape 640x360dp mdpi configuration and native graphics mode let the test
 * draw the overlay into a bitmap and measure contrast where the timer sits. The idle helper is
 * shared with FacebookNativeScrollTest.
 */
package me.galvelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdError;

import me.galvelor.zombieavengersonline.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The native ad overlay (a process singleton: its scroll view is in FacebookNativeScrollTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class FacebookNativeTest {
    /**
     * Runs all work queued on the main looper, where ad loads and countdown ticks are posted.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeAdShowsWithCountdownThenCloses() throws InterruptedException {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        FacebookNativeManager manager = FacebookNativeManager.getInstance();
        int[] closes = {0};
        // Makes the first ad request fail, so hasAd is false until the retried load completes.
        AdError.failNextRequest();
        assertTrue(manager.init(activity, result -> { }, () -> closes[0]++));
        View close = activity.findViewById(R.id.load_native_ad_button);
        TextView timer = activity.findViewById(R.id.load_native_ad_timer);
        View overlay = (View) close.getParent();
        assertSame(activity.mFrameLayout, overlay.getParent());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        idle();
        assertFalse(manager.hasAd(0, ""));
        // With no ad loaded, both hasAd and showNative report false. The next idle lets the
        // retried load finish.
        assertFalse(manager.showNative("Home"));
        idle();
        assertTrue(manager.hasAd(0, ""));

        assertTrue(manager.showNative("Home"));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        TextView title = activity.findViewById(R.id.native_ad_title);
        assertEquals("Advertiser for facebook_native_placement", title.getText().toString());
        assertEquals("5", timer.getText().toString());
        idle();
        // Renders the overlay into a bitmap of its own size, so pixel colours under the countdown
        // can be measured.
        Bitmap drawn = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(drawn));
        float darkest = 1;
        float lightest = 0;
        for (int x = timer.getLeft(); x < timer.getRight(); x++) {
            for (int y = timer.getTop(); y < timer.getBottom(); y++) {
                float luminance = Color.luminance(drawn.getPixel(x, y));
                darkest = Math.min(darkest, luminance);
                lightest = Math.max(lightest, luminance);
            }
        }
        // Luminance runs from 0 to 1. A spread above 0.5 between the darkest and lightest pixels
        // in the timer's area means the digits stand out from what lies under them.
        assertTrue("countdown readable over the ad", lightest - darkest > 0.5f);
        assertEquals(View.GONE, close.getVisibility());
        // Polls every 50 ms with real sleeps and idles, giving up after ten seconds, until the
        // countdown ends and the close button shows.
        long end = System.currentTimeMillis() + 10000;
        while (close.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals("0", timer.getText().toString());

        // Closing hides the overlay, counts one close and drops the shown ad. The following idle
        // loads a new one.
        close.performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(1, closes[0]);
        assertFalse(manager.hasAd(0, ""));
        idle();
        assertTrue(manager.hasAd(0, ""));
    }
}
