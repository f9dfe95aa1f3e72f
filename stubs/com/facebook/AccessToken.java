// Stand-in for the Facebook SDK's access token (made locally by the login stand-in).
package com.facebook;

public final class AccessToken {
    private final String token;
    final String userId;
    // Kept as the login screen returned them, for GraphRequest's "me" answer.
    final String name;
    final String email;

    /**
     * The real constructor takes an app id and permissions, not a name or an email.
     */
    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
