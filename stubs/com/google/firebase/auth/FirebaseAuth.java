// Stand-in for Firebase Auth (no sign-in service here: nobody is signed in and sign-ins fail).
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final String TAG = "Firebase";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void signOut() {
        Log.d(TAG, "auth signOut");
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Log.d(TAG, "auth signInWithCredential " + credential + ": no sign-in service");
        return new Task<AuthResult>(new Exception("no sign-in service"));
    }
}
