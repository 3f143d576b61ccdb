/*
 * Serializes a log report request to protobuf bytes and posts it asynchronously to the log
 * service. It picks the test or production host from the SDK config, and the outcome reaches an
 * UploadListener through ResponseCallback.
 */
package com.tencent.klevin.logupload;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.base.http.HttpClient2;
import com.tencent.klevin.base.http.HttpRequestConfig;
import com.tencent.klevin.base.protobuf.util.ProtoSerializer;
import com.tencent.klevin.protocol.logreport.nano.Logreport;
import com.tencent.matrix.trace.core.AppMethodBeat;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LogUploader {

    public interface UploadListener {
        /**
         * Arguments are the server's level limit, batch size and flush interval in seconds, in
         * that order.
         */
        void onSuccess(int logLevel, int uploadNum, int intervalTime);

        void onError(int code, String msg);
    }

    public static void upload(Logreport.SDKReportLogCgiReq req, UploadListener listener) {
        AppMethodBeat.i(53487);
        StringBuilder url = new StringBuilder();
        url.append(SdkContext.getInstance().getConfig().isTestEnv() ? "https://test.api.logservice.example/" : "https://api.logservice.example/");
        url.append("api/v1/sdk/log_report");
        Request request = new Request.Builder().url(url.toString()).post(RequestBody.create(MediaType.parse("application/x-protobuf"), ProtoSerializer.toByteArray(req))).build();
        HttpRequestConfig.configure(request, -5);
        // enqueue returns at once; the result arrives later on the HTTP client's callback thread.
        HttpClient2.newCall(request).enqueue(new ResponseCallback(listener));
        AppMethodBeat.o(53487);
    }
}
