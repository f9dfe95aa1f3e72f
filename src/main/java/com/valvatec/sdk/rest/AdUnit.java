/*
 * One configured ad unit: name is what callers look units up by, unit_id the network-side id.
 */
package com.valvatec.sdk.rest;

import com.valvatec.sdk.AdConst;

public class AdUnit {
    public String name;
    public String unit_id;
    public AdConst.Type type;
    // Taken from the unit's network when the config is loaded.
    public AdConst.Source source;
}
