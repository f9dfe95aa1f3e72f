// Stand-in for the Facebook SDK's login manager: starts a login screen for result (no network here).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    // The login screen gets the permissions; it returns the user in the other extras.
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    private static final String TAG = "Facebook";
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, new CallbackManager.Receiver() {
            @Override
            public void onResult(final int resultCode, final Intent data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(callback, resultCode, data);
                    }
                });
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d(TAG, "logInWithReadPermissions " + permissions);
        // This starts whatever activity handles this action, where the SDK would open its own
        // login flow.
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static void deliver(FacebookCallback<LoginResult> callback, int resultCode, Intent data) {
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (resultCode == Activity.RESULT_OK && userId != null) {
            Log.d(TAG, "login success " + userId);
            // The token is a random UUID without dashes, made here and not issued by the login
            // service.
            String token = UUID.randomUUID().toString().replace("-", "");
            callback.onSuccess(new LoginResult(new AccessToken(token, userId,
                    data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL))));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.d(TAG, "login cancelled");
            callback.onCancel();
        } else {
            Log.d(TAG, "login failed, result " + resultCode);
            callback.onError(new FacebookException("Login failed (result " + resultCode + ")"));
        }
    }
}
