/*
 * Uploads one image file on whatever thread runs it, then posts the outcome through a Handler so
 * UploadCallback methods run on that handler's thread. A success response is parsed as JSON and
 * routed by its Result field; a failed response has its error code turned into a message.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.os.Handler;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

final class ImageUploadTask implements Runnable {

    /**
     * Every callback call goes through a Runnable posted here, never directly from run.
     */
    final Handler handler;
    /**
     * May be null; each posted Runnable checks it first, so a null callback simply drops the
     * result.
     */
    final TaskApi.UploadCallback callback;
    final String path;

    ImageUploadTask(String path, Handler handler, TaskApi.UploadCallback callback) {
        this.path = path;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        AppMethodBeat.i(139039);
        ContentValues values = new ContentValues();

        // The path is sent both as the "file" form value and as the file argument to postImage.
        values.put("file", path);

        QDHttpClient client = new QDHttpClient.Builder().build();
        QDHttpResp response = client.postImage(Urls.getImageUploadUrl(), values, path);
        // On a null response onError is posted with an empty message.
        if (response == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            });
            AppMethodBeat.o(139039);
            return;
        }

        if (response.isSuccess()) {
            JSONObject json = response.toJsonObject();
            // optInt yields 0 when "Result" is missing or not a number, so such a body counts as
            // success. For example, {"Result":0,"Message":"ok"} gives onUploadResult(0, "ok"),
            // while {"Result":3,"Message":"busy"} gives onError("busy").
            final int result = json.optInt("Result");
            // Both values are read before posting and kept final so the anonymous Runnable can
            // capture them.
            final String message = json.optString("Message");

            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(141130);
                    if (result == 0) {
                        if (callback != null) {
                            callback.onUploadResult(result, message);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }
                    AppMethodBeat.o(141130);
                }
            });
        } else {
            // Copied into a final local for the posted Runnable, which turns it into text through
            // ErrorCode.getResultMessage on the handler thread.
            final int errorCode = response.getErrorCode();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(138073);
                    if (callback != null) {
                        callback.onError(ErrorCode.getResultMessage(errorCode));
                    }
                    AppMethodBeat.o(138073);
                }
            });
        }
        // Reached from both the success and the error branch. The null-response branch makes its
        // own AppMethodBeat.o call with the same number before returning early.
        AppMethodBeat.o(139039);
    }
}
