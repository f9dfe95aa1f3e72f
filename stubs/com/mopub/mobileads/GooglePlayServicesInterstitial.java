// Stand-in for the MoPub SDK's Google Play services interstitial adapter (no network here).
package com.mopub.mobileads;

import android.os.Bundle;

import com.mopub.common.MediationSettings;

public class GooglePlayServicesInterstitial {

    public static class GooglePlayServicesMediationSettings implements MediationSettings {

        /**
         * The bundle is dropped here, unlike the real adapter, which keeps it for ad requests.
         */
        public GooglePlayServicesMediationSettings(Bundle bundle) {
        }
    }
}
