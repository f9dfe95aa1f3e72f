/*
 * Passes a JSON array of plans to updateRemoteConfig and checks that each planName is replaced by
 * the remote-config value named by its paramName once a fetch has completed. start sets the server
 * values before the activity is built, then inits FirebaseABTest with the XML defaults. Until the
 * main looper is idled no fetch has completed, and updateRemoteConfig returns null.
 */
package me.galvelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.Map;

import me.galvelor.zombieavengersonline.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A/B plans: the game's plan names replaced by the fetched remote-config values.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseABTestTest {
    private static final String PLANS = "[{\"paramName\":\"ab_plan\",\"groupID\":2,\"planName\":\"A\"},"
            + "{\"paramName\":\"ab_other\",\"groupID\":3,\"planName\":\"C\"}]";

    private static FirebaseABTest start(Map<String, String> serverValues) {
        FirebaseRemoteConfig.setServerValues(serverValues);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        FirebaseABTest abTest = new FirebaseABTest();
        abTest.init(activity, R.xml.remote_config_defaults);
        return abTest;
    }

    @Test
    public void remoteValuesReplacePlanNames() {
        FirebaseABTest abTest = start(Collections.singletonMap("ab_plan", "B"));
        // The fetch has not completed yet, so the call gives null instead of the plans.
        assertNull(abTest.updateRemoteConfig(PLANS));

        shadowOf(Looper.getMainLooper()).idle();
        // After the fetch, ab_plan's server value B replaces plan A. ab_other has no server value,
        // so C stays.
        assertEquals(PLANS.replace("\"A\"", "\"B\""), abTest.updateRemoteConfig(PLANS));
    }

    @Test
    public void malformedPlansGiveNull() {
        FirebaseABTest abTest = start(null);
        shadowOf(Looper.getMainLooper()).idle();

        // With no server values, the fetched config changes nothing and the input comes back
        // equal.
        assertEquals(PLANS, abTest.updateRemoteConfig(PLANS));
        assertNull(abTest.updateRemoteConfig("[{\"paramName\":"));
        // Truncated JSON and a plan without groupID both give null.
        assertNull(abTest.updateRemoteConfig("[{\"paramName\":\"ab_plan\",\"planName\":\"A\"}]"));
    }
}
