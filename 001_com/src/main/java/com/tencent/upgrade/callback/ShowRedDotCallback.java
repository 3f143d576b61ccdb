package com.tencent.upgrade.callback;

/**
 * Told about a new version whose strategy asks for a red dot (remind type 2 or 3).
 */
public interface ShowRedDotCallback {

    void onReceiveStrategy(String title, String description, String versionInfo);
}
