/*
 * Checks that a Facebook login asked for before AppUtils.initFacebook gives the login callback
 * exactly one null and launches no login screen. The null is caught without idling any looper, so
 * it must arrive during the login call itself.
 */
package me.galvelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.galvelor.zombieavengersonline.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Facebook login before initFacebook (a state gone once any test of the JVM has called it).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInBeforeFacebookInitTest {
    @Test
    public void facebookLoginBeforeInitAnswersNull() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        List<Account> answers = new ArrayList<>();
        AppUtils.initLoginCallback(answers::add);

        AppUtils.login(ProviderId.FACEBOOK);

        assertEquals(Arrays.asList((Account) null), answers);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
