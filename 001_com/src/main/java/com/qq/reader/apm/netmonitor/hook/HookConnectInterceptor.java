/*
 * Replaces calls to Interceptor.intercept so that, when the interceptor is OkHttp's
 * ConnectInterceptor, the tracked issue for the call gets its host, API path and full URL before
 * the chain continues. The request seen at this stage may differ from the one first enqueued,
 * because earlier interceptors can rewrite it.
 */
package com.qq.reader.apm.netmonitor.hook;

import com.qq.reader.annotation.ReplaceMethod;
import com.qq.reader.annotation.ReplaceParameter;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.util.MatrixLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.ConnectInterceptor;

public class HookConnectInterceptor {

  private static final String TAG = "YAPM.HookConnectInterceptor";

  @ReplaceMethod(target = "okhttp3.Interceptor")
  @ReplaceParameter({"okhttp3.Interceptor", "okhttp3.Interceptor$Chain"})
  public static Response intercept(Interceptor $this, Interceptor.Chain chain)
      throws IOException {
    AppMethodBeat.i(52891);
    MatrixLog.d(TAG, "intercept hooked");
    // Every interceptor passes through this hook, but only ConnectInterceptor records the URL;
    // every other interceptor just falls through to the real call below.
    if ($this instanceof ConnectInterceptor) {
      if (chain != null) {
        Call call = chain.call();
        if (call != null) {
          NetWorkCallIssue netWorkIssue = HookCallPool.getNetWorkIssue(call);
          Request request = chain.request();
          if (netWorkIssue != null && request != null) {
            HttpUrl url = request.url();
            String requestHost = url.host();
            // The API is host plus encoded path with no query, e.g. host "h" and path "/a/b" give
            // "h/a/b".
            String requestApi = requestHost + url.encodedPath();
            netWorkIssue.setRequestHost(requestHost);
            netWorkIssue.setRequestAPI(requestApi);
            netWorkIssue.setRequestUrl(url.toString());
            MatrixLog
                .d(TAG, "HookConnectInterceptor, call %1s %2s ", call.hashCode(), url.toString());
          }
        }
      }
    }
    // Always delegates, whether or not the call is tracked, so the hook never changes the response
    // or the exceptions thrown.
    Response response = $this.intercept(chain);
    AppMethodBeat.o(52891);
    return response;
  }

}
