/*
 * Feeds AppEventManager.trankEvent JSON shaped like the game's native events, then reads what each
 * analytics provider logged through TestLogs, keyed by provider tag. The setup builds a full
 * AppActivity first so the providers are initialised, and only then clears ShadowLog so the
 * assertions see just the events sent by the test itself. The first test checks that game_point
 * and game_charge tabs map to each provider's own event names and parameter keys. The second
 * checks that other tab names, a missing tab_data and truncated JSON log nothing.
 */
package me.galvelor.sdk;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import me.galvelor.zombieavengersonline.AppActivity;
import me.galvelor.zombieavengersonline.TestLogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's analytics events, as its C++ sends them after the start, reaching AppsFlyer, Facebook and Firebase.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEventTest {
    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Clearing after the activity starts drops the lines logged during startup, so the
        // not(containsString(...)) checks can only be tripped by the test's own events.
        ShadowLog.reset();
    }

    @Test
    public void pointsAndChargesReachTheProviders() {
        AppEventManager.trankEvent(1, "{\"tab_name\":\"game_point\",\"tab_data\":{\"point_id\":1,\"point_name\":\"first_kill\"}}", "");
        // A point that carries mission_id reaches AppsFlyer as af_level_achieved with af_level 5,
        // taken from mission_id. Facebook keeps point_name level_5 as fb_level. Firebase uses the
        // point_name as its event name and reports online_time under mission_time.
        AppEventManager.trankEvent(2, "{\"tab_name\":\"game_point\",\"tab_data\":{\"point_id\":2,\"point_name\":\"level_5\","
                + "\"mission_id\":5,\"online_time\":30}}", "");
        AppEventManager.trankEvent(3, "{\"tab_name\":\"game_charge\",\"tab_data\":{\"charge_content\":\"gems_100\","
                + "\"charge_type\":\"gems\",\"charge_revenue\":5,\"charge_currency\":\"USD\"}}", "");

        String appsFlyer = TestLogs.text("AppsFlyer");
        assertThat(appsFlyer, containsString("trackEvent(af_achievement_unlocked, {af_description=first_kill})"));
        assertThat(appsFlyer, containsString("trackEvent(af_level_achieved, {af_level=5, af_score=100})"));
        assertThat(appsFlyer, containsString("trackEvent(af_purchase, {af_currency=USD, af_revenue=5, "
                + "af_content_id=gems_100, af_content_type=gems})"));
        String facebook = TestLogs.text("Facebook");
        assertThat(facebook, containsString("logEvent fb_mobile_achievement_unlocked {fb_description=first_kill}"));
        assertThat(facebook, containsString("logEvent fb_mobile_level_achieved {fb_level=level_5, online_time=30}"));
        String firebase = TestLogs.text("Firebase");
        assertThat(firebase, containsString("logEvent first_kill {}"));
        assertThat(firebase, containsString("logEvent level_5 {mission_id=5, mission_time=30}"));
        // Charges go to AppsFlyer only, so neither the Facebook nor the Firebase output may
        // contain the charge's content or type.
        assertThat(facebook + firebase, not(containsString("gems")));
    }

    @Test
    public void otherTabsAndBadJsonReachNobody() {
        AppEventManager.trankEvent(1, "{\"tab_name\":\"game_used\",\"tab_data\":{\"point_id\":1,\"point_name\":\"x\"}}", "");
        // A game_point without tab_data and JSON cut off mid-object must both be dropped without
        // logging, and must not throw out of trankEvent.
        AppEventManager.trankEvent(2, "{\"tab_name\":\"game_point\"}", "");
        AppEventManager.trankEvent(3, "{\"tab_name\":", "");

        assertThat(TestLogs.text("AppsFlyer"), not(containsString("trackEvent")));
        assertThat(TestLogs.text("Facebook"), not(containsString("logEvent")));
        assertThat(TestLogs.text("Firebase"), not(containsString("logEvent")));
    }
}
