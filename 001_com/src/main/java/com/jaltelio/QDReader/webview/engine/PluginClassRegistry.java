package com.jaltelio.QDReader.webview.engine;

/**
 * Where a browser screen registers, before its page loads, the authorization config class that the
 * web layer uses for the page's JS-API calls (the screens pass QDAuthorizeConfig).
 */
public class PluginClassRegistry {
    private static volatile Class<?> configClass;

    public static void setClass(Class<?> cls) {
        configClass = cls;
    }
}
