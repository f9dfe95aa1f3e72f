// Stand-in for the MoPub SDK's mediation settings marker (no network here).
package com.mopub.common;

public interface MediationSettings {
}
