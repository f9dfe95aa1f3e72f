// Stand-in for the MoPub SDK's init configuration (no network here).
package com.mopub.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SdkConfiguration {
    final String appId;
    final List<MediationSettings> mediationSettings;
    final List<String> networksToInit;

    private SdkConfiguration(Builder builder) {
        appId = builder.mAppId;
        mediationSettings = builder.mMediationSettings;
        networksToInit = builder.mNetworksToInit;
    }

    public static class Builder {
        private final String mAppId;
        private List<MediationSettings> mMediationSettings = new ArrayList<MediationSettings>();
        private List<String> mNetworksToInit = new ArrayList<String>();

        public Builder(String appId) {
            mAppId = appId;
        }

        public Builder withMediationSettings(MediationSettings... settings) {
            mMediationSettings = Arrays.asList(settings);
            return this;
        }

        public Builder withNetworksToInit(List<String> networks) {
            mNetworksToInit = new ArrayList<String>(networks);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
