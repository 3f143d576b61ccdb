package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.aa;
import okhttp3.ab;

/**
 * Saves every received cookie whatever the URL. Outgoing cookies come from the Cookie header set
 * in addCommonHeaders instead.
 */
final class SessionCookieJar implements ab {
    SessionCookieJar() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void a(HttpUrl url, List<aa> cookies) {
        CookieManager.getInstance().saveCookies(cookies);
    }

    @Override
    public List<aa> a(HttpUrl url) {
        // Always empty, so this jar never adds cookies itself.
        return new ArrayList<aa>();
    }
}
