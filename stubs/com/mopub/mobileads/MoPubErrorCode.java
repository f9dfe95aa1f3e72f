// Stand-in for the MoPub SDK's error codes (no network here).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * Only one code here, unlike MoPub's full set of error codes.
     */
    VIDEO_NOT_AVAILABLE
}
