// Stand-in for the config reader of the DC statistics SDK (com.prilelor, not served). The SDK's
// settings come from its server, which a stat service here never asks, so there are none to read.
package com.prilelor.core.config;

import android.content.Context;

import java.util.Hashtable;

public final class ConfigReader {

    public ConfigReader(Context context) {
    }

    /** The settings by code: none, as nothing was ever synced. */
    public Hashtable<String, String> readAll() {
        return new Hashtable<>();
    }
}
