// Stand-in for the Facebook SDK's Graph request: answers "me" from the token's user (no network here).
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /**
     * Returns nothing, where the real method returns its GraphRequestAsyncTask.
     */
    public void executeAsync() {
        Log.d("Facebook", "GraphRequest me for " + token.userId);
        // Answers from the token alone, with no network and no fields parameter, unlike the real
        // request to the Graph API.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                try {
                    me.put("id", token.userId);
                    if (token.name != null) {
                        me.put("name", token.name);
                    }
                    if (token.email != null) {
                        me.put("email", token.email);
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
