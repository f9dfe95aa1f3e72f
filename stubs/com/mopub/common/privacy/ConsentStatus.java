// Stand-in for the MoPub SDK's consent status (no network here).
package com.mopub.common.privacy;

// No consent service here, so the status stays unknown and never changes.
public enum ConsentStatus {
    UNKNOWN
}
