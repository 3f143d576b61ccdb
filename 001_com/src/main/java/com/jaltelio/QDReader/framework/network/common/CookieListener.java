/*
 * Receives a list of OkHttp cookies for the implementer to save.
 */
package com.jaltelio.QDReader.framework.network.common;

import java.util.List;

import okhttp3.Cookie;

public interface CookieListener {
    void saveCookies(List<Cookie> list);
}
