/*
 * An OkHttp interceptor that examines each response after the rest of the chain has run. It saves
 * any cmfuToken from Set-Cookie headers into CookieHelper. On HTTP 401 it posts a login-state
 * check to the main looper. That check logs out and emits 1 on the injected PublishSubject only
 * when the 401 is marked as a login failure and the user's YWKey is non-blank. The response itself
 * is returned as received.
 */
package com.jaltelio.QDReader.component.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.component.user.QDLoginManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.subjects.PublishSubject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoginInterceptor implements Interceptor, Handler.Callback {
    /**
     * The handler is bound to the main looper with this class as its callback. The work is
     * scheduled through post, not through messages.
     */
    private ActivityHandler handler;
    private PublishSubject<Integer> loginSubject;

    public LoginInterceptor(PublishSubject<Integer> publishSubject) {
        AppMethodBeat.i(131749);
        this.handler = new ActivityHandler(Looper.getMainLooper(), this);
        this.loginSubject = publishSubject;
        AppMethodBeat.o(131749);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        AppMethodBeat.i(131751);
        // Cookies are read from the response after every later interceptor and the network call
        // have finished.
        Response proceed = chain.proceed(chain.request());
        ResponseBody body = proceed.body();
        // Every Set-Cookie header is read. If one is cmfuToken, its value is stored
        // without the attributes after ';'. Example: "cmfuToken=abc; Path=/" stores "abc".
        for (String header : proceed.headers("Set-Cookie")) {
            if (!TextUtils.isEmpty(header)) {
                if (header.indexOf(";") > 0) {
                    header = header.substring(0, header.indexOf(";")).trim();
                }
                // The split is on the first '=' only, so "cmfuToken=a=b" stores "a=b".
                String[] split2 = header.split("=", 2);
                if (split2.length > 1 && "cmfuToken".equalsIgnoreCase(split2[0])) {
                    header = split2[1];
                    CookieHelper.getInstance().setCmfuToken(header);
                }
            }
        }
        boolean shouldLogout = false;
        boolean unauthorized = proceed.code() == 401;
        String header2 = proceed.header("login-failed");
        // A logout needs status 401 and either the reason phrase "LoginFailed" or a login-failed
        // header equal to "1". For example, 401 with login-failed "1" and a non-blank key leads to
        // logout. A 401 with phrase "Unauthorized" and no header posts a check that does nothing.
        if (unauthorized && ("LoginFailed".equals(proceed.message()) || "1".equals(header2))) {
            shouldLogout = true;
        }
        // If the YWKey is blank, no logout is triggered.
        if (shouldLogout && StringUtils2.isBlank(QDUserManager.getInstance().getYWKey())) {
            shouldLogout = false;
        }
        if (unauthorized && this.handler != null) {
            // Copied into an effectively final local so that the lambda can capture it.
            boolean loginFailed = shouldLogout;
            // Posted for every 401 even when loginFailed is false. handleLoginState then does
            // nothing. The logout and the subject emission both run on the main looper.
            this.handler.post(() -> handleLoginState(loginFailed));
        }
        body.source();
        AppMethodBeat.o(131751);
        return proceed;
    }

    private void handleLoginState(boolean loginFailed) {
        AppMethodBeat.i(131754);
        if (loginFailed) {
            QDLoginManager.logout(ApplicationContext.getInstance());
            if (this.loginSubject != null) {
                this.loginSubject.onNext(Integer.valueOf(1));
            }
        }
        AppMethodBeat.o(131754);
    }

    /**
     * Returning false reports any message sent to the handler as unhandled; this class does not
     * process messages.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
