// Stand-in for Firebase Auth's Facebook credential provider.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    /**
     * The token is dropped, unlike the real credential, which carries it.
     */
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com");
    }
}
