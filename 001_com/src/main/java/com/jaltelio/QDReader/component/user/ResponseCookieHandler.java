/*
 * Inspects each HTTP response. A cmfuToken Set-Cookie value is copied into CookieHelper, and a 401
 * posts a main-thread task that may call the UnauthorizedListener. The listener fires only when
 * the 401 is marked as a login failure and a YW key is stored.
 */
package com.jaltelio.QDReader.component.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.common.AuthInterceptor;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

import okhttp3.Response;

public class ResponseCookieHandler implements AuthInterceptor, Handler.Callback {

    private ActivityHandler handler;
    private UnauthorizedListener listener;

    public ResponseCookieHandler(UnauthorizedListener listener) {
        AppMethodBeat.i(138667);
        this.listener = listener;
        handler = new ActivityHandler(Looper.getMainLooper(), this);
        AppMethodBeat.o(138667);
    }

    private void notifyUnauthorized(boolean isSync) {
        AppMethodBeat.i(138670);
        if (isSync && listener != null) listener.onUnauthorized();
        AppMethodBeat.o(138670);
    }

    /**
     * {@link UnauthorizedListener#onUnauthorized()} must call in main thread
     */
    @Override
    public void handleResponse(Response response, final ResultCallback callback) {
        AppMethodBeat.i(138668);
        if (response == null) {
            AppMethodBeat.o(138668);
            return;
        }

        if (listener != null) {
            // Cookies are read only when a listener was given. Each header is cut at its first ';'
            // and split at the first '=', so "cmfuToken=abc; Path=/" stores "abc". The name match
            // ignores case.
            for (String cookie : response.headers("Set-Cookie")) {
                if (!TextUtils.isEmpty(cookie)) {
                    if (cookie.indexOf(";") > 0) {
                        cookie = cookie.substring(0, cookie.indexOf(";")).trim();
                    }

                    String[] cookiesA = cookie.split("=", 2);
                    if (cookiesA.length > 1) {
                        String cmfuToken = cookiesA[0];
                        if ("cmfuToken".equalsIgnoreCase(cmfuToken)) {
                            String token = cookiesA[1];
                            CookieHelper.getInstance().setCmfuToken(token);
                        }
                    }
                }
            }
        }


        boolean noLogin = response.code() == 401;
        String loginResult = response.header("login-failed");
        // A 401 counts as a login failure when the status message is "LoginFailed" or the
        // login-failed header is "1". isSync is computed now on the calling thread, while
        // notifyUnauthorized runs later on the main looper.
        boolean isSync = noLogin && ("LoginFailed".equals(response.message()) || "1".equals(loginResult)) && !StringUtils2.isBlank(QDUserManager.getInstance().getYWKey());

        if (noLogin && handler != null) {
            handler.post(() -> notifyUnauthorized(isSync));
        }
        AppMethodBeat.o(138668);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public interface UnauthorizedListener {
        void onUnauthorized();
    }
}
