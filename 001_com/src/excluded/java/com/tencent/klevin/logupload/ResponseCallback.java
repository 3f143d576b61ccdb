/*
 * Turns the HTTP result of a log upload into listener callbacks by reading the whole body and
 * decoding it as the log service's protobuf response.
 */
package com.tencent.klevin.logupload;

import android.util.Log;

import com.tencent.klevin.logupload.LogUploader.UploadListener;
import com.tencent.klevin.protocol.logreport.nano.Logreport;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Bridges an HTTP result to an UploadListener. The listener may be null, in which case outcomes
 * are only logged. Error codes sent: -3 no body bytes, -2 unparsed response, -1 exception or
 * transport failure, otherwise the server's non-zero result code.
 */
final class ResponseCallback implements Callback {
    final UploadListener listener;

    ResponseCallback(UploadListener listener) {
        this.listener = listener;
        AppMethodBeat.i(53365);
        AppMethodBeat.o(53365);
    }

    @Override
    public void onResponse(Call call, Response response) {
        AppMethodBeat.i(53402);
        try {
            // Reads the whole body into memory; a missing response or body gives null and takes
            // the -3 path.
            byte[] respData = (response == null || response.body() == null) ? null : response.body().bytes();
            if (respData == null) {
                Log.e("KLEVINSDK_FullLink", "FullLinkLogUploader respData is null");
                if (listener != null) {
                    listener.onError(-3, "response data is null");
                    AppMethodBeat.o(53402);
                    return;
                }
                AppMethodBeat.o(53402);
                return;
            }
            // The HTTP status is not checked. Whatever bytes arrive are decoded, and bytes that
            // fail to decode throw into the catch below as code -1.
            Logreport.SDKReportLogCgiResponse cgiResp = Logreport.SDKReportLogCgiResponse.parseFrom(respData);
            if (cgiResp == null) {
                Log.e("KLEVINSDK_FullLink", "FullLinkLogUploader code: " + response.code());
                if (listener != null) {
                    listener.onError(-2, "response body is null");
                    AppMethodBeat.o(53402);
                    return;
                }
                AppMethodBeat.o(53402);
                return;
            } else if (cgiResp.code != 0) {
                Log.e("KLEVINSDK_FullLink", "FullLinkLogUploader code: " + cgiResp.code);
                if (listener != null) {
                    listener.onError(cgiResp.code, "response code is " + cgiResp.code);
                }
                AppMethodBeat.o(53402);
                return;
            } else {
                if (listener != null) {
                    // Passes logLevel, uploadNum and intervalTime in the order UploadListener
                    // declares.
                    listener.onSuccess(cgiResp.logLevel, cgiResp.uploadNum, cgiResp.intervalTime);
                }
                AppMethodBeat.o(53402);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(-1, e.toString());
            }
        }
        AppMethodBeat.o(53402);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppMethodBeat.i(53408);
        if (listener != null) {
            listener.onError(-1, e.toString());
        }
        AppMethodBeat.o(53408);
    }
}
