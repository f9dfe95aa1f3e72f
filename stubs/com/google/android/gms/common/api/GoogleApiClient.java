// Stand-in for Google Play services' API client (built, never connected: nothing to connect to here).
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleApiClient {
    private final Map<String, Object> apis;

    private GoogleApiClient(Map<String, Object> apis) {
        this.apis = apis;
    }

    @Override
    public String toString() {
        return "GoogleApiClient" + apis;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Map<String, Object> apis = new LinkedHashMap<String, Object>();

        public Builder(Context context) {
        }

        /**
         * Only logs: the listener is never called and nothing follows the activity's lifecycle,
         * where the real builder ties connecting and disconnecting to it.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            Log.d("GooglePlayServices", "enableAutoManage " + activity.getClass().getName());
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api.toString(), options);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(new LinkedHashMap<String, Object>(apis));
            Log.d("GooglePlayServices", "build " + client);
            return client;
        }
    }
}
