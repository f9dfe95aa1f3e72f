/*
 * Checks the horizontal scroll overlay of native ads. It starts invisible, showNativeScroll shows
 * it with three ads inside the container's first child, and the reload button hides it, fires the
 * close callback once and lets a new load show it again. It runs in its own class because
 * FacebookNativeManager builds its overlays once per process.
 */
package me.galvelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import me.galvelor.zombieavengersonline.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The native scroll overlay, in a JVM of its own (FacebookNativeManager builds its overlays once).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookNativeScrollTest {
    @Test
    public void scrollShowsItsAdsThenReloads() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        FacebookNativeManager manager = FacebookNativeManager.getInstance();
        int[] closes = {0};
        manager.init(activity, result -> { }, () -> closes[0]++);
        View reload = activity.findViewById(R.id.reload_hscroll);
        ViewGroup container = activity.findViewById(R.id.hscroll_container);
        // The overlay is the reload button's parent, and its visibility is what showing and
        // reloading toggle.
        View overlay = (View) reload.getParent();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        // Ad loads finish through the main looper, so the looper is idled before showing.
        FacebookNativeTest.idle();

        assertTrue(manager.showNativeScroll("Home"));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(3, ((ViewGroup) container.getChildAt(0)).getChildCount());

        reload.performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(1, closes[0]);
        // Idling again lets the load started by the reload finish before the second show.
        FacebookNativeTest.idle();
        assertTrue(manager.showNativeScroll("Home"));
    }
}
