package com.jaltelio.QDReader.webview;

/**
 * The app's JS-API authorization config for its web pages. The browser screens hand this class to
 * the web layer (PluginClassRegistry.setClass) before a page loads; the code calls no member of it.
 */
public class QDAuthorizeConfig {
}
