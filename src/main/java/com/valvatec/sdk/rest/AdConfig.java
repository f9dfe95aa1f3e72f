/*
 * Holds the parsed ad config, a list of networks that each own units, and answers lookups across
 * all networks in config order.
 */
package com.valvatec.sdk.rest;

import com.valvatec.sdk.AdConst;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdConfig {
    /**
     * Gson fills this from the JSON key of the same name, so renaming the field breaks parsing of
     * the config.
     */
    public List<AdNetwork> ads = new ArrayList<AdNetwork>();

    /**
     * The unit of this type and name in any network, or null.
     */
    public AdUnit getAdUnit(AdConst.Type type, String name) {
        // The first match wins. With the same type and name in two networks, the earlier network's
        // unit is returned. A unit without a name makes equals throw.
        for (AdNetwork network : ads) {
            for (AdUnit unit : network.units) {
                if (unit.type == type && unit.name.equals(name)) {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * The units of this type by name, in config order.
     */
    public Map<String, AdUnit> getAdUnityMap(AdConst.Type type) {
        Map<String, AdUnit> map = new LinkedHashMap<String, AdUnit>();
        for (AdNetwork network : ads) {
            for (AdUnit unit : network.units) {
                if (unit.type == type) {
                    // A repeated name replaces the value but keeps the key's first position. For
                    // example, A in networks 1 and 3 maps to network 3's unit, still listed first.
                    map.put(unit.name, unit);
                }
            }
        }
        return map;
    }

    public Set<AdConst.Source> getUniqueSources() {
        Set<AdConst.Source> sources = new LinkedHashSet<AdConst.Source>();
        for (AdNetwork network : ads) {
            // A source repeated across networks is kept once, at its first position.
            sources.add(network.source);
        }
        return sources;
    }
}
