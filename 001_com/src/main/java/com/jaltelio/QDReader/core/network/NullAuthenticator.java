/*
 * Installed as the shared OkHttp client's authenticator. Returning null tells OkHttp not to retry
 * with credentials, so a 401 reaches the caller unchanged, where checkLoginResponse can act on it.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

final class NullAuthenticator implements Authenticator {
    NullAuthenticator() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public Request authenticate(Route route, Response response) {
        return null;
    }
}
