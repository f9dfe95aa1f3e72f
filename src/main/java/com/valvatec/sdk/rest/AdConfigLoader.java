/*
 * Parses the config from the app's assets, then copies each network's source onto its units, so
 * later code can route a unit by its own source field. load must run before getConfig, which
 * returns null until then. Each load replaces the previous config.
 */
package com.valvatec.sdk.rest;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the ad config shipped in assets/ad_config.json.
 */
public class AdConfigLoader {
    private static final String CONFIG_FILE = "ad_config.json";
    private AdConfig mConfig;

    public void load(Context context) {
        try {
            Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8");
            try {
                mConfig = new Gson().fromJson(reader, AdConfig.class);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // A missing or unreadable file is fatal: the checked IOException becomes an unchecked
            // exception that carries the file name.
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
        // Units do not repeat their network's source in the file.
        for (AdNetwork network : mConfig.ads) {
            for (AdUnit unit : network.units) {
                unit.source = network.source;
            }
        }
    }

    public AdConfig getConfig() {
        return mConfig;
    }
}
