/*
 * Starts AppActivity through Robolectric's full lifecycle and checks three things. The application
 * object is AppApplication, mFrameLayout is the first child of the content view, and SystemUtil
 * reports the app's package name. ShadowLog.stream is set before setup so that start-up logging is
 * not lost.
 */
package me.galvelor.zombieavengersonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.galvelor.util.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, as the README runs it: launches the game's activity with its log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theGameStarts() {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof AppApplication);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mFrameLayout, content.getChildAt(0));
        assertEquals("me.galvelor.zombieavengersonline", SystemUtil.getPackageName());
    }
}
