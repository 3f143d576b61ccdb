/*
 * Uploads batches of log strings over one shared OkHttp client and handles each result through
 * UploadCallback. Each callback keeps the list it was created with, so its native onFailure and
 * onResponse deal with that same batch. The client is built once in the static block, and b and d
 * receive the Response together with the log list.
 */
package com.ixlefen.ywlogin.mta;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import shellsuperv.vmppro;

public class MtaUploader {
    public native static void a(List ids);

    public native static void b(Response response, List logs);

    public native static void d(Response response, List<String> logs);

    public native static void e(String log);

    public native static void c(List<String> ids);

    /**
     * Shared by every upload, so its connection pool and dispatcher are reused. It is public and
     * non-final, so replacing it changes every later upload.
     */
    public static OkHttpClient client;

    public static final class UploadCallback implements Callback {
        /**
         * Holds the caller's list by reference, not as a copy, so changes made to that list after
         * enqueuing are visible here.
         */
        public final List list;

        static {
            vmppro.init(1430);
            vmppro.init(1429);
        }

        public UploadCallback(List ids) {
            this.list = ids;
            AppMethodBeat.i(70070);
            AppMethodBeat.o(70070);
        }

        @Override
        public native void onFailure(Call call, IOException exception);

        @Override
        public native void onResponse(Call call, Response response);
    }

    static {
        vmppro.init(1414);
        vmppro.init(1413);
        vmppro.init(1412);
        vmppro.init(1411);
        vmppro.init(1410);
        AppMethodBeat.i(70146);
        // Each phase gets 20000 ms, which is 20 s, on its own. No overall call timeout is set, so
        // a whole call can run longer than 20 s.
        client = new OkHttpClient.Builder().connectTimeout(20000L, TimeUnit.MILLISECONDS).readTimeout(20000L, TimeUnit.MILLISECONDS).writeTimeout(20000L, TimeUnit.MILLISECONDS).build();
        AppMethodBeat.o(70146);
    }
}
