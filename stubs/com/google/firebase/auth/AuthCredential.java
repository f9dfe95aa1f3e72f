// Stand-in for Firebase Auth's sign-in credential.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        return provider;
    }
}
