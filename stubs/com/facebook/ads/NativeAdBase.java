// Stand-in for the Facebook Audience Network SDK's native ad base.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    NativeAdBase() {
    }
}
