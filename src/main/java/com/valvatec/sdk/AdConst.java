/*
 * Enumerates the kinds of ad a config unit can be and the networks a config can name. Each network
 * keeps its own lowercase name, which getName returns.
 */
package com.valvatec.sdk;

public class AdConst {

    public enum Type {
        TYPE_REWARDED_VIDEO, TYPE_INTERSTITIAL, TYPE_BANNER
    }

    public enum Source {
        SOURCE_MOPUB("mopub"),
        SOURCE_ADMOB("admob"),
        SOURCE_FB("facebook"),
        SOURCE_IRONSOURCE("ironsource"),
        SOURCE_UNITY("unity"),
        SOURCE_APPLOVOIN("applovin");

        private final String mName;

        Source(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }
}
