/*
 * Checks AdConfig lookups over three networks, two with the same source, where one unit name is
 * reused across types.
 */
package com.valvatec.sdk.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.valvatec.sdk.AdConst.Source;
import com.valvatec.sdk.AdConst.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Config lookups over several networks: units by type and name, sources once each.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * B is an interstitial in network 0 and a rewarded video in network 1. MoPub appears in
     * networks 0 and 2.
     */
    private final AdConfig config = new Gson().fromJson("{ads: ["
            + "{source: SOURCE_MOPUB, units: [{name: A, type: TYPE_REWARDED_VIDEO}, {name: B, type: TYPE_INTERSTITIAL}]},"
            + "{source: SOURCE_ADMOB, units: [{name: B, type: TYPE_REWARDED_VIDEO}]},"
            + "{source: SOURCE_MOPUB, units: [{name: C, type: TYPE_REWARDED_VIDEO}]}]}", AdConfig.class);

    @Test
    public void unitsAreFoundByTypeAndName() {
        // assertSame checks the exact unit object: the same name B resolves to a different unit
        // for each type.
        assertSame(config.ads.get(1).units.get(0), config.getAdUnit(Type.TYPE_REWARDED_VIDEO, "B"));
        assertSame(config.ads.get(0).units.get(1), config.getAdUnit(Type.TYPE_INTERSTITIAL, "B"));
        // A exists only as a rewarded video and no banner is configured, so both lookups give
        // null.
        assertNull(config.getAdUnit(Type.TYPE_INTERSTITIAL, "A"));
        assertNull(config.getAdUnit(Type.TYPE_BANNER, "B"));
        // Rewarded units from every network, keyed in network order: A from 0, B from 1, C from 2.
        assertEquals(Arrays.asList("A", "B", "C"),
                Arrays.asList(config.getAdUnityMap(Type.TYPE_REWARDED_VIDEO).keySet().toArray()));
    }

    @Test
    public void eachSourceIsListedOnce() {
        // The second MoPub network adds no entry; order follows first appearance.
        assertEquals(Arrays.asList(Source.SOURCE_MOPUB, Source.SOURCE_ADMOB),
                Arrays.asList(config.getUniqueSources().toArray()));
    }
}
