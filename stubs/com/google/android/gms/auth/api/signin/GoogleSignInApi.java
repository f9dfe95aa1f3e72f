// Stand-in for Google Sign-In's API: a sign-in screen started for result, whose extras name the account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    private static final String TAG = "GooglePlayServices";

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    // Extras the sign-in screen returns; an id means the user signed in.
    public static final String EXTRA_ID = "google_sign_in.id";
    public static final String EXTRA_NAME = "google_sign_in.name";
    public static final String EXTRA_EMAIL = "google_sign_in.email";
    public static final String EXTRA_ID_TOKEN = "google_sign_in.id_token";

    /**
     * The intent carries only this action, with none of the client's options, where the real call
     * returns an intent for the Play services account picker.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        Log.d(TAG, "getSignInIntent " + client);
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            Log.d(TAG, "getSignInResultFromIntent: no account");
            return new GoogleSignInResult(null);
        }
        Log.d(TAG, "getSignInResultFromIntent: " + id);
        return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_NAME),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_ID_TOKEN)));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        Log.d(TAG, "signOut");
        return success();
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        Log.d(TAG, "revokeAccess");
        return success();
    }

    /**
     * Status code 0 always comes back on the main thread and nothing is signed out or revoked,
     * where the real calls can fail.
     */
    private static PendingResult<Status> success() {
        return new PendingResult<Status>() {
            @Override
            public void setResultCallback(final ResultCallback<? super Status> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new Status(0));
                    }
                });
            }
        };
    }
}
