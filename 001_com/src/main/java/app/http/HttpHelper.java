/*
 * Converts OkHttp results into HttpRecord values for the request tasks. fromException maps a
 * transport IOException to a negative error code. parseResponse reads the body off the main
 * thread, classifies the response as cache or network, and builds the record. syncServerTime
 * stores the server clock offset in the auth request preparer whenever a response came from the
 * network.
 */
package app.http;

import android.os.Looper;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.authflow.AuthManager;
import com.ixlefen.ywlogin.authflow.RequestPreparer;

import com.jaltelio.QDReader.core.util.Logger;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import okhttp3.Response;

public class HttpHelper {

    /**
     * Checks run top to bottom and the first match wins, so subclasses must stay above their
     * parents: ConnectException, BindException, NoRouteToHostException and
     * PortUnreachableException all extend SocketException and would otherwise get -20060. Any
     * other IOException, including a plain SSLException, gets -20051.
     */
    public static HttpRecord fromException(final IOException e) {
        AppMethodBeat.i(65676);
        int errorCode;
        if (e instanceof SSLHandshakeException) {
            errorCode = -20052;
        } else if (e instanceof SSLKeyException) {
            errorCode = -20053;
        } else if (e instanceof SSLPeerUnverifiedException) {
            errorCode = -20054;
        } else if (e instanceof SSLProtocolException) {
            errorCode = -20055;
        } else if (e instanceof SocketTimeoutException) {
            errorCode = -20000;
        } else if (e instanceof UnknownHostException) {
            errorCode = -20008;
        } else if (e instanceof ConnectException) {
            errorCode = -20056;
        } else if (e instanceof BindException) {
            errorCode = -20057;
        } else if (e instanceof NoRouteToHostException) {
            errorCode = -20058;
        } else if (e instanceof PortUnreachableException) {
            errorCode = -20059;
        } else if (e instanceof SocketException) {
            errorCode = -20060;
        } else if (e instanceof HttpRetryException) {
            errorCode = -20061;
        } else if (e instanceof ProtocolException) {
            errorCode = -20062;
        } else {
            errorCode = -20051;
        }
        HttpRecord httpRecord = new HttpRecord(false, errorCode);
        AppMethodBeat.o(65676);
        return httpRecord;
    }

    /**
     * Only successful responses have their body read; a non-2xx response gives a record with null
     * content and its HTTP code. The body is closed on every path, and a Throwable other than
     * IOException is rethrown after closing.
     */
    public static HttpRecord parseResponse(final Response response) {
        AppMethodBeat.i(65675);
        // GetTask and PostTask catch this as a generic Exception and turn it into code -20001.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            RuntimeException runtimeException = new RuntimeException("can not get http body in main thread");
            AppMethodBeat.o(65675);
            throw runtimeException;
        }
        String content = null;
        try {
            if (response.isSuccessful()) {
                content = response.body().string();
                Logger.log("responseJson=" + content);
            } else {
                Logger.log("请求失败 error=" + response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                response.body().close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            AppMethodBeat.o(65675);
            return fromException(e);
        } catch (Throwable th) {
            try {
                response.body().close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            AppMethodBeat.o(65675);
            throw th;
        }
        try {
            response.body().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 1: 仅来自缓存, 2: 来自网络
        int source = response.cacheResponse() != null && response.networkResponse() == null ? 1 : 0;
        if (response.networkResponse() != null) {
            source = 2;
        }
        // A cache-only response carries the Date of the earlier fetch, so only network responses
        // update the offset.
        if (source == 2) {
            syncServerTime(response);
        }
        HttpRecord httpRecord = new HttpRecord(response.isSuccessful(), response.code(), source, content, 0L);
        httpRecord.captureUrl(response);
        AppMethodBeat.o(65675);
        return httpRecord;
    }

    /**
     * Does nothing without a response, a request preparer or a Date header; a parse failure is
     * logged and setTimeout is not called.
     */
    public static void syncServerTime(final Response response) {
        AppMethodBeat.i(65677);
        final RequestPreparer requestPreparer = AuthManager.getInstance().getRequestPreparer();
        if (response == null || requestPreparer == null) {
            AppMethodBeat.o(65677);
            return;
        }
        String header = response.header("Date", "");
        if (!TextUtils.isEmpty(header)) {
            // This is the HTTP Date format with English day and month names, hence Locale.US and
            // GMT; a new formatter per call means none is shared between threads.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                // 服务器时间与本地时间的差值
                requestPreparer.setTimeout(simpleDateFormat.parse(header).getTime() - System.currentTimeMillis());
            } catch (final ParseException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(65677);
    }
}
