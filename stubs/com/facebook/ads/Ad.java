// Stand-in for the Facebook Audience Network SDK's ad.
package com.facebook.ads;

/**
 * Only getPlacementId; the real interface also has loadAd and destroy.
 */
public interface Ad {
    String getPlacementId();
}
