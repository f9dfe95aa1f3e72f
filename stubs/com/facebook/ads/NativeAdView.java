// Stand-in for the Facebook Audience Network SDK's native ad template types.
package com.facebook.ads;

public final class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }
}
