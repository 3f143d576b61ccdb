/*
 * Runs one GET request on the calling thread through the shared AppHttpClient.client and reports
 * the outcome to an optional ResponseCallback. execute builds the request with common headers and
 * the auth request preparer, then turns the response or exception into an HttpRecord via
 * HttpHelper. run calls onStart and, for a valid record, onSuccess on the worker thread, then
 * posts onResponse or onFailure to AppHttpClient.mainHandler.
 */
package app.http;

import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.authflow.AuthManager;
import com.ixlefen.ywlogin.authflow.RequestPreparer;

import java.io.IOException;

import okhttp3.Request;

public class GetTask implements Runnable, AppHttpClient.TaskCallback {
    /**
     * May stay null; the request still runs but nothing is notified.
     */
    public ResponseCallback callback;
    public String url;

    public GetTask(String url) {
        this.url = url;
    }

    /**
     * Static accessor used by the posted runnable to read the callback at delivery time.
     */
    public static ResponseCallback getCallback(GetTask task) {
        return task.callback;
    }

    @Override
    public void onStart() {
    }

    public HttpRecord execute(String url) {
        AppMethodBeat.i(65690);
        Request.Builder builder = new Request.Builder().url(url);
        AppHttpClient.addCommonHeaders(builder);
        // Applied after the common headers, with false and null values where PostTask passes true
        // and its form values.
        final RequestPreparer requestPreparer = AuthManager.getInstance().getRequestPreparer();
        if (requestPreparer != null) {
            requestPreparer.prepareRequest(false, builder, url, null);
        }
        Request build = builder.build();
        try {
            HttpRecord httpRecord = HttpHelper.parseResponse(HookOkHttpCall.execute(AppHttpClient.client.newCall(build)));
            AppMethodBeat.o(65690);
            return httpRecord;
        } catch (IOException e) {
            e.printStackTrace();
            HttpRecord fromException = HttpHelper.fromException(e);
            AppMethodBeat.o(65690);
            return fromException;
        } catch (Exception e2) {
            e2.printStackTrace();
            HttpRecord httpRecord = new HttpRecord(false, -20001);
            AppMethodBeat.o(65690);
            return httpRecord;
        }
    }

    @Override
    public void run() {
        AppMethodBeat.i(65689);
        AppHttpClient.mainHandler.post(new Runnable() {
            {
                AppMethodBeat.i(65679);
                AppMethodBeat.o(65679);
            }

            @Override
            public void run() {
                AppMethodBeat.i(65680);
                AppMethodBeat.o(65680);
            }
        });
        if (callback != null) {
            callback.onStart();
        }
        final HttpRecord execute = execute(url);
        if (callback != null) {
            if (execute.isValid()) {
                callback.onSuccess(execute);
            }
            AppHttpClient.mainHandler.post(new Runnable() {
                {
                    AppMethodBeat.i(65681);
                    AppMethodBeat.o(65681);
                }

                @Override
                public void run() {
                    AppMethodBeat.i(65682);
                    // Re-reads the field, so clearing callback before this runs drops the
                    // onResponse or onFailure call.
                    if (GetTask.getCallback(GetTask.this) != null) {
                        if (execute.isValid()) {
                            GetTask.getCallback(GetTask.this).onResponse(execute);
                        } else {
                            GetTask.getCallback(GetTask.this).onFailure(execute);
                        }
                    }
                    AppMethodBeat.o(65682);
                }
            });
        }
        AppMethodBeat.o(65689);
    }
}
