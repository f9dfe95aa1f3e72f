// Stand-in for the MoPub SDK's Google Play services native adapter (no network here).
package com.mopub.nativeads;

import android.os.Bundle;

import com.mopub.common.MediationSettings;

public class GooglePlayServicesNative {

    public static class GooglePlayServicesMediationSettings implements MediationSettings {

        public GooglePlayServicesMediationSettings(Bundle bundle) {
        }
    }
}
