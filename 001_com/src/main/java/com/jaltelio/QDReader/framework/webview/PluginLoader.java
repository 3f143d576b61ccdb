package com.jaltelio.QDReader.framework.webview;

/**
 * Loads web plugin classes by name with the class loader that loaded the plugin framework.
 */
public class PluginLoader {
    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className, true, WebPlugin.class.getClassLoader());
    }
}
