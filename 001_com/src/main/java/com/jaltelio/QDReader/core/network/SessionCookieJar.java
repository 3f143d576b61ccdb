/*
 * Cookie jar for the shared OkHttp client. Each cookie received in a response goes to
 * CookieHelper, while requests always get an empty list from the jar. Outgoing cookies therefore
 * come only from the Cookie header that addCommonHeaders sets.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Cookie;
import okhttp3.CookieJar;

final class SessionCookieJar implements CookieJar {
    SessionCookieJar() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        CookieHelper.getInstance().setCookies(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return new ArrayList<Cookie>();
    }
}
