/*
 * An OkHttp CookieJar that passes every cookie list OkHttp receives to CookieHelper. For outgoing
 * requests it supplies no cookies: loadForRequest returns a new empty list on each call, whatever
 * the URL.
 */
package com.jaltelio.QDReader.component.retrofit;

import com.jaltelio.QDReader.component.network.CookieHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class QDCookieJar implements CookieJar {
    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        AppMethodBeat.i(120791);
        CookieHelper.getInstance().setCookies(list);
        AppMethodBeat.o(120791);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        AppMethodBeat.i(120794);
        ArrayList<Cookie> arrayList = new ArrayList<>();
        AppMethodBeat.o(120794);
        return arrayList;
    }
}
