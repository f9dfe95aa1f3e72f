/*
 * Builds a simple account record from one of three sign-in sources: a Firebase user, a Google
 * sign-in account or a Facebook profile given as JSON. Each static factory copies the id, display
 * name and email, then stamps the matching ProviderId. The fields have getters but no setters, so
 * an Account is only filled through these factories.
 */
package me.galvelor.sdk;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {
    private String uid;
    private String dislpayName;
    private String email;
    private ProviderId providerId;

    public String getUid() {
        return uid;
    }

    public String getDislpayName() {
        return dislpayName;
    }

    public String getEmail() {
        return email;
    }

    public ProviderId getProviderId() {
        return providerId;
    }

    public static Account load(FirebaseUser firebaseUser) {
        Account account = new Account();
        account.uid = firebaseUser.getUid();
        account.dislpayName = firebaseUser.getDisplayName();
        account.email = firebaseUser.getEmail();
        account.providerId = ProviderId.FIREBASE;
        return account;
    }

    public static Account load(GoogleSignInAccount googleSignInAccount) {
        Account account = new Account();
        account.uid = googleSignInAccount.getId();
        account.dislpayName = googleSignInAccount.getDisplayName();
        account.email = googleSignInAccount.getEmail();
        account.providerId = ProviderId.GOOGLE;
        return account;
    }

    /**
     * Unlike the other two factories this one can throw: getString raises JSONException when "id"
     * or "name" is absent, while a missing "email" just leaves email null.
     */
    public static Account loadFacebookAccount(JSONObject data) throws JSONException {
        Account account = new Account();
        account.uid = data.getString("id");
        account.dislpayName = data.getString("name");
        if (data.has("email")) {
            account.email = data.getString("email");
        }
        account.providerId = ProviderId.FACEBOOK;
        return account;
    }
}
