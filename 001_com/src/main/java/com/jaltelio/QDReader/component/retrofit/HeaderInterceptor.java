/*
 * An OkHttp interceptor that rebuilds each request with extra headers and passes it down the
 * chain. Headers are added only when the URL does not contain "qdclientlogreport". They are, in
 * order: QDSign and AegisSign from HttpParamsSigner (when it returns a result), then QDInfo,
 * User-Agent, Cookie, and abtest-gzip when ABTestManager gives a value. addHeader appends, so a
 * header already on the request keeps its old value alongside the new one.
 */
package com.jaltelio.QDReader.component.retrofit;

import android.text.TextUtils;

import com.jaltelio.QDReader.config.abtest.ABTestManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.component.network.HttpParamsSigner;
import com.jaltelio.QDReader.component.network.SignedParams;
import com.jaltelio.QDReader.component.util.UrlEncodeUtil;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        AppMethodBeat.i(136861);
        // The rebuilt request, not the original, is the one sent on.
        Response proceed = chain.proceed(addHeaders(chain.request()));
        AppMethodBeat.o(136861);
        return proceed;
    }

    private Request addHeaders(Request request) throws IOException {
        AppMethodBeat.i(136864);
        String httpUrl = request.url().toString();
        RequestBody body = request.body();
        Request.Builder newBuilder = request.newBuilder();
        // Both device values are read for every request, including skipped log-report URLs, where
        // they are not used.
        String encryptedInfo = DeviceProfile.getInstance().getEncryptedInfo();
        String deviceId = DeviceProfile.getInstance().getDeviceId();
        if (!httpUrl.contains("qdclientlogreport")) {
            boolean aegisSignOn2 = QDAppConfigHelper.aegisSignOn();
            // The signer receives the full URL string, the HTTP method, the body, the literal 1,
            // and the Aegis flag read from app config for this request.
            SignedParams buildSignedParams = HttpParamsSigner.buildSignedParams(httpUrl, request.method(), body, 1, aegisSignOn2);
            if (buildSignedParams != null) {
                String str = "QDSign";
                String str2 = "";
                // TextUtils.isEmpty treats null as empty, so a missing signature is sent as an
                // empty QDSign header. When the signer returns non-null, both signature headers
                // are always present.
                String signature = TextUtils.isEmpty(buildSignedParams.getSignature()) ? str2 : buildSignedParams.getSignature();
                newBuilder.addHeader(str, signature);
                // The variable that held the QDSign value is reused here to hold the name of the
                // second header.
                signature = "AegisSign";
                String str3 = TextUtils.isEmpty(buildSignedParams.getNewSignature()) ? str2 : buildSignedParams.getNewSignature();
                newBuilder.addHeader(signature, str3);
            }
            newBuilder.addHeader("QDInfo", encryptedInfo);
            // The device ID is used as the User-Agent value and goes through encodeIfNeeded, as
            // the cookie string does.
            newBuilder.addHeader("User-Agent", UrlEncodeUtil.encodeIfNeeded(deviceId));
            newBuilder.addHeader("Cookie", UrlEncodeUtil.encodeIfNeeded(CookieHelper.getInstance().getCookies()));
            // abtest-gzip is added only for URLs where ABTestManager returns a non-empty value.
            String gzipTest = ABTestManager.getAbtestGzip(httpUrl);
            if (!TextUtils.isEmpty(gzipTest)) {
                newBuilder.addHeader("abtest-gzip", gzipTest);
            }
        }
        Request build = newBuilder.build();
        AppMethodBeat.o(136864);
        return build;
    }
}
