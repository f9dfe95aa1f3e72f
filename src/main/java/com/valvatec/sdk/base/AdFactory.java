/*
 * Picks the manager that serves a source, or a config unit's source. Only the MoPub source has
 * one, so every other source yields null.
 */
package com.valvatec.sdk.base;

import com.valvatec.sdk.AdConst;
import com.valvatec.sdk.mopub.MopubAdManager;
import com.valvatec.sdk.rest.AdUnit;

/**
 * Gives the manager of an ad source; null for sources this SDK has no manager for.
 */
public class AdFactory {

    public static BaseAdManager getManager(AdConst.Source source) {
        if (source == AdConst.Source.SOURCE_MOPUB) {
            return MopubAdManager.getInstance();
        }
        return null;
    }

    public static BaseAdManager getManager(AdUnit unit) {
        // A null unit gives null, as an unmanaged source does, so callers need only test the
        // result.
        return unit == null ? null : getManager(unit.source);
    }
}
