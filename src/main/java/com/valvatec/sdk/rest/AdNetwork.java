/*
 * One network entry of the config: its source, its app id and the units it serves.
 */
package com.valvatec.sdk.rest;

import com.valvatec.sdk.AdConst;

import java.util.ArrayList;
import java.util.List;

public class AdNetwork {
    public AdConst.Source source;
    public String app_id;
    public List<AdUnit> units = new ArrayList<AdUnit>();

    /**
     * The unit with this network-side id, or null.
     */
    public AdUnit getUnitByAdUnitID(String unitId) {
        // Linear search. A unit without unit_id makes equals throw, and a null unitId matches
        // nothing.
        for (AdUnit unit : units) {
            if (unit.unit_id.equals(unitId)) {
                return unit;
            }
        }
        return null;
    }
}
