/*
 * Holds one CookieListener; it stays null until setCookieListener is called, so the getter may
 * return null.
 */
package com.jaltelio.QDReader.framework.network.common;

public class CookieFactory {
    private CookieListener cookieListener;

    public CookieListener getCookieListener() {
        return this.cookieListener;
    }

    public void setCookieListener(CookieListener cookieListener) {
        this.cookieListener = cookieListener;
    }
}
