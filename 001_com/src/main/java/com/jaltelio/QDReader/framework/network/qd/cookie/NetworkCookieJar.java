/*
 * Adapts OkHttp's CookieJar to a CookieFactory. Cookies from a response are handed to the
 * factory's cookie listener. Outgoing requests get no cookies from this jar, because loading
 * returns a new empty list every time.
 */
package com.jaltelio.QDReader.framework.network.qd.cookie;

import com.jaltelio.QDReader.framework.network.common.CookieFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class NetworkCookieJar implements CookieJar {
    private CookieFactory cookieSource;

    public NetworkCookieJar(CookieFactory cookieSource) {
        this.cookieSource = cookieSource;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        AppMethodBeat.i(59752);
        // A null or empty list returns early, so the listener never receives an empty batch.
        if (cookies == null || cookies.size() <= 0) {
            AppMethodBeat.o(59752);
            return;
        }
        // With no factory or no listener, the response cookies are dropped.
        if (this.cookieSource != null && this.cookieSource.getCookieListener() != null) {
            this.cookieSource.getCookieListener().saveCookies(cookies);
        }
        AppMethodBeat.o(59752);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        AppMethodBeat.i(59755);
        ArrayList<Cookie> arrayList = new ArrayList<>();
        AppMethodBeat.o(59755);
        return arrayList;
    }
}
