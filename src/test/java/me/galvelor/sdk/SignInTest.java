/*
 * Drives AppUtils.login for each provider against a Robolectric AppActivity and checks the Account
 * or null that reaches the callback set by initLoginCallback. Before any login, setUp creates the
 * activity, installs the callback, sets the Google web client id and calls initFacebook. The
 * helper answer takes the next started screen, checks its action and feeds a result back through
 * the activity. It then idles the main looper so queued callbacks run. loginGoogle wraps one full
 * Google round trip and returns the newest answer.
 */
package me.galvelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.galvelor.zombieavengersonline.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-in as the game's C++ drives it: Google and Facebook login screens, the cached account, sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final List<Account> answers = new ArrayList<>();
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // answers::add records every answer in arrival order, nulls included, so failures can be
        // counted.
        AppUtils.initLoginCallback(answers::add);
        AppUtils.initGoogleWebClientId("web-client-id");
        AppUtils.initFacebook();
    }

    @Test
    public void googleLoginGivesTheAccount() {
        Account account = loginGoogle("g-1");

        assertEquals(Arrays.asList(account), answers);
        assertEquals("g-1", account.getUid());
        assertEquals("Ann", account.getDislpayName());
        assertEquals("ann@example.com", account.getEmail());
        assertSame(ProviderId.GOOGLE, account.getProviderId());
    }

    @Test
    public void facebookLoginGivesTheGraphAccount() {
        AppUtils.login(ProviderId.FACEBOOK);
        // These extras are what the login screen hands back; the test expects the same id, name
        // and email in the resulting account.
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-1")
                .putExtra(LoginManager.EXTRA_NAME, "Bob")
                .putExtra(LoginManager.EXTRA_EMAIL, "bob@example.com"));

        Account account = answers.get(0);
        assertEquals(1, answers.size());
        assertEquals("fb-1", account.getUid());
        assertEquals("Bob", account.getDislpayName());
        assertEquals("bob@example.com", account.getEmail());
        assertSame(ProviderId.FACEBOOK, account.getProviderId());
    }

    @Test
    public void nextLoginAnswersTheCacheUntilSignOutOrRevoke() {
        Account account = loginGoogle("g-2");
        // A new activity shows that the cached account outlives the activity that logged in.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        AppUtils.login(ProviderId.FACEBOOK);
        // Even a Facebook request is answered from the cached Google account, with no screen
        // started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("g-2", answers.get(1).getUid());
        assertSame(ProviderId.GOOGLE, answers.get(1).getProviderId());

        // After sign-out a Google login runs its screen again; revokeAccess then drops that cache,
        // so the next login shows the screen and its cancel gives null.
        AppUtils.signOut();
        loginGoogle("g-3");
        AppUtils.revokeAccess();
        // Cleared so that only the answer to the login after revoke is checked.
        answers.clear();
        AppUtils.login(ProviderId.GOOGLE);
        answer(GoogleSignInApi.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList((Account) null), answers);
    }

    @Test
    public void failedLoginsAnswerNull() {
        // UNITY is expected to answer null without starting a screen, since no answer call follows
        // it.
        AppUtils.login(ProviderId.UNITY);
        AppUtils.login(ProviderId.FACEBOOK);
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        AppUtils.login(ProviderId.FACEBOOK);
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_FIRST_USER, null);
        // A Graph answer without a name.
        AppUtils.login(ProviderId.FACEBOOK);
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-2"));

        // Four nulls: UNITY, the cancelled result, the error result and the nameless Graph answer.
        assertEquals(Arrays.asList(null, null, null, null), answers);
        // Failed logins leave nothing cached, so a further Facebook login starts the login screen
        // again.
        AppUtils.login(ProviderId.FACEBOOK);
        assertEquals(LoginManager.ACTION_LOGIN, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    private Account loginGoogle(String id) {
        AppUtils.login(ProviderId.GOOGLE);
        answer(GoogleSignInApi.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID, id)
                .putExtra(GoogleSignInApi.EXTRA_NAME, "Ann")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "ann@example.com")
                .putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "token"));
        // The latest answer is taken, because earlier steps of a test may already have added
        // others.
        return answers.get(answers.size() - 1);
    }

    /** Plays the screen the last login started, returning its result through AppActivity. */
    private void answer(String action, int resultCode, Intent data) {
        // Each call consumes one started screen, so every login that starts a screen must be
        // answered, in order.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no screen started", started);
        Intent screen = started.intent;
        assertEquals(action, screen.getAction());
        shadowOf(activity).receiveResult(screen, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
