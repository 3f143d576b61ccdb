/*
 * Posted to the main thread by OkHttpRequester.checkLoginResponse after a 401. It lets the
 * request's callback (which may be null) react to the login need and, when notifyLogin is set,
 * also calls the global LoginRequiredHandler.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

final class LoginCallbackTask implements Runnable {
    final QDHttpCallback callback;
    final boolean notifyLogin;

    LoginCallbackTask(QDHttpCallback callback, boolean notifyLogin) {
        this.callback = callback;
        this.notifyLogin = notifyLogin;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onLogin();
        }
        if (notifyLogin) {
            LoginRequiredHandler.notifyLoginRequired();
        }
    }
}
