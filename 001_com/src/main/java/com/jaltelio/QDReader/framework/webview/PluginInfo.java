package com.jaltelio.QDReader.framework.webview;

/**
 * Describes one web plugin: the class that implements it, the namespace ("app", "ui", "device",
 * ...) that page requests address it by, a description and a version.
 */
public class PluginInfo {
    public final String className;
    public final String name;
    public final String description;
    public final String version;

    public PluginInfo(Class<?> pluginClass, String name, String description, String version) {
        this.className = pluginClass.getName();
        this.name = name;
        this.description = description;
        this.version = version;
    }
}
