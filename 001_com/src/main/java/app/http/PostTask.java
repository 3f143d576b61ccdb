/*
 * Runs one form POST on the calling thread and reports the result to an optional ResponseCallback.
 * execute splits ContentValues into a Cookie header and a form body, applies common headers and
 * the auth request preparer, times the call and parses it through HttpHelper. run delivers
 * onSuccess on the worker thread for a valid record and posts failures to
 * AppHttpClient.mainHandler.
 */
package app.http;

import android.content.ContentValues;
import android.text.TextUtils;

import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.authflow.AuthManager;
import com.ixlefen.ywlogin.authflow.RequestPreparer;
import com.ixlefen.ywlogin.mta.YWLoginMtaUtil;

import com.jaltelio.QDReader.core.util.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostTask implements Runnable, AppHttpClient.TaskCallback {

    public ResponseCallback callback;
    public String url;
    /**
     * May be null, which sends an empty form body.
     */
    public ContentValues values;

    public static ResponseCallback getCallback(PostTask task) {
        return task.callback;
    }

    @Override
    public void onStart() {
    }

    public HttpRecord execute(String url, ContentValues values) {
        AppMethodBeat.i(65755);
        Logger.log("url=" + url);
        FormBody.Builder newBuilder = new FormBody.Builder();
        StringBuilder str = new StringBuilder();
        if (values != null) {
            // ywguid and ywkey with non-null values go into the Cookie header as
            // "ywguid=a;ywkey=b;" instead of the form; a null value for any key, including these
            // two, becomes an empty form field.
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                Logger.log("key=" + entry.getKey());
                if (entry.getValue() != null) {
                    // ywguid 与 ywkey 以 Cookie 方式发送
                    if (TextUtils.equals("ywguid", entry.getKey())) {
                        str.append("ywguid=").append(entry.getValue()).append(";");
                    } else if (TextUtils.equals("ywkey", entry.getKey())) {
                        str.append("ywkey=").append(entry.getValue()).append(";");
                    } else {
                        // addEncoded adds the key and value as given, without percent-encoding
                        // them, so values must already be encoded.
                        newBuilder.addEncoded(entry.getKey(), entry.getValue().toString());
                    }
                } else {
                    newBuilder.addEncoded(entry.getKey(), "");
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url);
        // The header is added only when at least one of the two cookies was present.
        if (str.length() > 0) {
            builder.addHeader("Cookie", str.toString());
            str.setLength(0);
        }
        Request.Builder builder2 = builder;
        builder2.post(newBuilder.build());
        AppHttpClient.addCommonHeaders(builder2);
        RequestPreparer requestPreparer = AuthManager.getInstance().getRequestPreparer();
        if (requestPreparer != null) {
            // Receives the full values, including ywguid and ywkey, not just the form fields.
            requestPreparer.prepareRequest(true, builder2, url, values);
        }
        Request build2 = builder2.build();
        try {
            // The reported time covers only the network call, not parsing; calls that throw are
            // not reported.
            long currentTimeMillis = System.currentTimeMillis();
            Response execute = HookOkHttpCall.execute(AppHttpClient.client.newCall(build2));
            YWLoginMtaUtil.reportRequestTime(url, System.currentTimeMillis() - currentTimeMillis);
            HttpRecord parseResponse = HttpHelper.parseResponse(execute);
            AppMethodBeat.o(65755);
            return parseResponse;
        } catch (IOException e) {
            e.printStackTrace();
            HttpRecord fromException = HttpHelper.fromException(e);
            AppMethodBeat.o(65755);
            return fromException;
        } catch (Exception e2) {
            e2.printStackTrace();
            HttpRecord httpRecord = new HttpRecord(false, -20001);
            AppMethodBeat.o(65755);
            return httpRecord;
        }
    }

    @Override
    public void run() {
        AppMethodBeat.i(65754);
        if (callback != null) {
            AppHttpClient.mainHandler.post(new Runnable() {
                {
                    AppMethodBeat.i(65691);
                    AppMethodBeat.o(65691);
                }

                @Override
                public void run() {
                    AppMethodBeat.i(65692);
                    AppMethodBeat.o(65692);
                }
            });
        }
        if (callback != null) {
            callback.onStart();
        }
        final HttpRecord execute = execute(url, values);
        // A valid record is delivered only through onSuccess on this worker thread; an invalid one
        // only through the main-thread post below.
        if (callback != null) {
            if (execute.isValid()) {
                callback.onSuccess(execute);
            } else {

                AppHttpClient.mainHandler.post(new Runnable() {
                    {
                        AppMethodBeat.i(65706);
                        AppMethodBeat.o(65706);
                    }

                    @Override
                    public void run() {
                        AppMethodBeat.i(65708);
                        // Re-reads the field, so a callback cleared before this runs is skipped
                        // while onTaskFinished still runs; the record is invalid here, so
                        // onFailure is the call made.
                        if (getCallback(PostTask.this) != null) {
                            if (execute.isValid()) {
                                getCallback(PostTask.this).onResponse(execute);
                            } else {
                                getCallback(PostTask.this).onFailure(execute);
                            }
                        }
                        AppHttpClient.onTaskFinished(PostTask.this);
                        AppMethodBeat.o(65708);
                    }
                });
            }
        }
        AppMethodBeat.o(65754);
    }
}
