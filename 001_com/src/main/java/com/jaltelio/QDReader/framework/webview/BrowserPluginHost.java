package com.jaltelio.QDReader.framework.webview;

import android.content.Intent;

/**
 * A screen that hosts web plugins and starts activities for them; the result comes back through
 * WebPlugin.handleActivityResult.
 */
public interface BrowserPluginHost {
    int pluginStartActivityForResult(WebPlugin plugin, Intent intent, byte requestCode);
}
