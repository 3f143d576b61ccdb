package com.jaltelio.QDReader.framework.webview;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugins known to the app, by namespace. A plugin engine registers the plugins of its page
 * here, so an engine that meets a namespace it has not loaded yet can create that plugin.
 */
public class PluginRegistry {
    public static final PluginRegistry instance = new PluginRegistry();

    public static final Map<String, PluginInfo> infos = new HashMap<>();

    public void register(PluginInfo info) {
        if (info != null && info.name != null) {
            synchronized (infos) {
                infos.put(info.name, info);
            }
        }
    }

    public PluginInfo get(String name) {
        synchronized (infos) {
            return infos.get(name);
        }
    }
}
