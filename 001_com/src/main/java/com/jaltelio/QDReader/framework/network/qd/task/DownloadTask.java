/*
 * Downloads a URL into the file path held in tag. Data is written to a ".temp" sibling, which is
 * renamed to the target only when the expected byte count has arrived. An existing temp file is
 * resumed with a Range header unless overwrite is set. A 206 reply appends to it, and any other
 * successful reply rewrites it from the start. Progress goes through one shared ProgressRunnable
 * that is reposted on the callback handler, and setCancelled stops the copy loop from another
 * thread.
 */
package com.jaltelio.QDReader.framework.network.qd.task;

import android.content.ContentValues;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.network.config.HttpClientProvider;
import com.jaltelio.QDReader.network.config.error.HttpSetting;
import com.jaltelio.QDReader.network.config.storage.HttpResponses;
import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask extends RequestTask {
    private ContentValues postParams;
    /**
     * volatile so that a cancel set from another thread is seen by the loop in download().
     */
    private volatile boolean cancelled;

    public DownloadTask(HttpClientProvider client, String url, String filePath, HttpSetting options) {
        super(client, options);
        this.url = url;
        this.tag = filePath;
    }

    public DownloadTask(HttpClientProvider client, String url, ContentValues postParams, String filePath, HttpSetting options) {
        super(client, options);
        this.url = url;
        this.tag = filePath;
        this.postParams = postParams;
    }

    public DownloadTask(HttpClientProvider client, String url, ContentValues postParams, String filePath, ResultCallback callback, HttpSetting options) {
        super(client, url, filePath, callback, options);
        this.postParams = postParams;
    }

    public QDHttpResp download() {
        AppMethodBeat.i(59970);
        Request.Builder request = new Request.Builder()
                .url(url);

        // A non-GET request sends the ContentValues as a form body, with keys and values treated
        // as already URL-encoded. A null map posts an empty form.
        if (!options.isGet) {
            FormBody.Builder formData = new FormBody.Builder();
            if (postParams != null) {
                for (String key : postParams.keySet()) {
                    formData.addEncoded(key, postParams.getAsString(key));
                }
            }
            request.post(formData.build());
        }

        // Asking for identity encoding stops OkHttp from decompressing transparently, so
        // contentLength and the Range offset both count the bytes stored on disk.
        request.header("Accept-Encoding", "identity");
        request.cacheControl(CacheControl.FORCE_NETWORK);

        File tempFile = new File(this.tag + ".temp");

        // With overwrite, the finished file is deleted up front, and the temp file is deleted
        // below.
        if (options.overwrite) {
            File f = new File(tag);
            f.delete();
        }

        // resume from a partial temp file unless overwriting
        if (options.overwrite || !tempFile.isFile() || !tempFile.exists()) {
            tempFile.delete();
        } else {
            // Example: a 4096-byte temp file sends "bytes=4096-", while an empty one sends no
            // Range header.
            long current = tempFile.length();
            if (current > 0) {
                request.header("RANGE", "bytes=" + current + "-");
            }
        }

        Request req = request.build();

        InputStream input;
        OutputStream output = null;

        ProgressRunnable progressRunnable = new ProgressRunnable();

        ResponseBody body = null;
        try {
            Call call = context.getClient().newCall(req);

            Response response = HookOkHttpCall.execute(call);
            if (responseListener != null) {
                responseListener.handleResponse(response, callback);
            }

            if (!response.isSuccessful()) {
                // A 416 means the requested range cannot be served, so the temp file is dropped
                // and the next attempt starts from zero.
                if (response.code() == 416) {
                    tempFile.delete();
                }
                QDHttpResp resp = HttpResponses.fromResponse(response);
                // Returning from inside the try still runs the finally block, which closes the
                // streams.
                return resp;
            }

            // A 200 carries the whole body, so the resumed part is dropped.
            long current = response.code() == 206 ? tempFile.length() : 0;
            // Append mode is used only for a 206 reply when the temp file is not empty.
            output = new FileOutputStream(tempFile, current > 0);
            body = response.body();

            input = body.byteStream();

            // Example: 4096 bytes on disk plus a 6000-byte body gives a total of 10096. An unknown
            // length reads to the end of the stream.
            long length = response.body().contentLength();
            long total = length >= 0 ? current + length : Long.MAX_VALUE;
            // A total of -1 tells onLoading that the length is unknown.
            progressRunnable.total = length >= 0 ? total : -1;

            byte[] buffer = new byte[1024];
            int num;

            // The same runnable is posted repeatedly and reads total and loaded when it runs, so a
            // callback may see counts newer than those at posting time.
            context.getCallbackHandler().post(progressRunnable);

            // Reading stops once total is reached or the stream ends.
            while (current < total && (num = input.read(buffer, 0, 1024)) > 0) {
                // Cancellation is checked once per 1024-byte chunk. The partial temp file is kept,
                // so a later call can resume from it.
                if (cancelled) {
                    return new QDHttpResp(false, -10011);
                }
                output.write(buffer, 0, num);
                current += num;
                progressRunnable.loaded = current;
                context.getCallbackHandler().post(progressRunnable);
            }
            // A short or overlong body with a known length discards the temp file and returns
            // -10010. With an unknown length, whatever arrived is accepted.
            if (length >= 0 && current != total) {
                tempFile.delete();
                QDHttpResp resp = new QDHttpResp(false, -10010);
                return resp;
            }

            // The target name appears only here, after a complete transfer.
            tempFile.renameTo(new File(tag));
            QDHttpResp resp = new QDHttpResp(true, 200, 2, "ok", -1);
            return resp;
        } catch (IOException e) {
            e.printStackTrace();
            QDHttpResp resp = HttpResponses.fromIOException(e);
            return resp;
        } catch (Exception e) {
            e.printStackTrace();
            QDHttpResp resp = new QDHttpResp(false, -10001);
            return resp;
        } finally {
            // Pending progress posts are removed so that no stale progress arrives after the
            // result.
            context.getCallbackHandler().removeCallbacks(progressRunnable);

            if (body != null) {
                try {
                    body.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(59970);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        AppMethodBeat.i(59960);
        // The callback is captured once for beforeStart, while the posted onStart rereads the
        // field when it runs.
        final ResultCallback startCallback = callback;
        if (startCallback != null) {
            context.getCallbackHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(59897);
                    ResultCallback cb = callback;
                    if (cb != null) {
                        cb.onStart();
                    }
                    AppMethodBeat.o(59897);
                }
            });
            startCallback.beforeStart();
        }

        final QDHttpResp result = download();

        final ResultCallback resultCallback = callback;
        if (resultCallback != null) {
            // beforeSuccess is called for every result, including failures.
            resultCallback.beforeSuccess(result);
            context.getCallbackHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(59907);
                    if (callback != null) {
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                        // The task is released only after the final callback, and only if the
                        // callback is still set.
                        QDHttpClient.releaseCallback(DownloadTask.this);
                    }
                    AppMethodBeat.o(59907);
                }
            });
        }
        AppMethodBeat.o(59960);
    }

    /**
     * Holds the latest byte counts. download() writes them, and the handler thread reads them each
     * time the runnable runs.
     */
    private class ProgressRunnable implements Runnable {
        public long total;
        public long loaded;

        @Override
        public void run() {
            AppMethodBeat.i(59917);
            ResultCallback cb = callback;
            if (cb != null) {
                cb.onLoading(total, loaded);
            }
            AppMethodBeat.o(59917);
        }
    }
}
