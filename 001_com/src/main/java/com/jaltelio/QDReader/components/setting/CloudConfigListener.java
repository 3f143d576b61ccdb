/*
 * Receives CloudConfig.refresh results: true after a new config is saved and reloaded, false
 * otherwise.
 */
package com.jaltelio.QDReader.components.setting;

public interface CloudConfigListener {
    void onConfigUpdated(boolean newConfigAvaliable);
}
