/*
 * Downloads a URL into a target file through the shared OkHttp client, writing to a sibling
 * ".temp" file first and renaming it into place only when the byte count checks out. run drives
 * one download on the calling thread and wraps download() with HttpCallback hooks. beforeStart and
 * beforeSuccess are called directly, while onStart, onLoading progress and the final onSuccess or
 * onError are posted to HttpOkImpl.Handler. stop() and setNull() can be called from other threads:
 * the first ends the copy loop, and the second silences every callback posted after it.
 */
package com.ixlefen.pay.core.network;

import android.content.ContentValues;

import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.pay.core.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class OkDownloadRunnable implements Runnable, HttpOkImpl.CallBackRelease {
    private String mUrl;
    private ContentValues mData;
    private HttpCallback mCallback;
    private String mTarget;
    private Http.Setting mSetting;

    /**
     * Volatile so that a stop() from another thread is seen by the copy loop, which checks it once
     * per 1024-byte chunk.
     */
    private volatile boolean mStop = false;

    /**
     * Progress reporter posted every 500 ms while a body is copied; download() writes the two
     * counts and removes this runnable in its finally block.
     */
    private class DownLoadRunnable implements Runnable {
        public long mTotalCount;
        public long mCurrentCount;

        @Override
        public void run() {
            AppMethodBeat.i(123318);
            if (mCallback != null) {
                mCallback.onLoading(mTotalCount, mCurrentCount);
                // Reposts itself, so it keeps ticking until download() removes it or until setNull
                // clears mCallback.
                HttpOkImpl.Handler.postDelayed(this, 500);
            }
            AppMethodBeat.o(123318);
        }
    }

    /**
     * Without a callback, run only performs the download and posts nothing.
     */
    public OkDownloadRunnable(String url, String target, Http.Setting setting) {
        this(url, target, null, setting);
    }

    public OkDownloadRunnable(String url, String target, HttpCallback callback, Http.Setting setting) {
        this(url, target, callback, setting, null);
    }

    /**
     * data is sent as a form body only when setting.mIsGet is false; for a GET it is ignored.
     */
    public OkDownloadRunnable(String url, String target, HttpCallback callback, Http.Setting setting, ContentValues data) {
        mCallback = callback;
        mTarget = target;
        mUrl = url;
        mSetting = setting;
        mData = data;
    }

    public HttpResp download() {
        AppMethodBeat.i(123333);
        Request.Builder builder = new Request.Builder();
        builder.url(mUrl);
        HttpOkImpl.addHeader(builder, mSetting);
        // Non-GET settings send a POST, and with null data the form body is empty.
        if (!mSetting.mIsGet) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            if (mData != null) {
                for (String key : mData.keySet()) {
                    formBodyBuilder.addEncoded(key, mData.getAsString(key));
                }
            }
            builder.post(formBodyBuilder.build());
        }

        // Asking for identity encoding stops OkHttp from transparently gunzipping, so
        // contentLength and the bytes written both count the raw file bytes that the size check
        // compares.
        builder.header("Accept-Encoding", "identity");

        builder.cacheControl(CacheControl.FORCE_NETWORK);

        // All bytes go to target + ".temp" first, and the real target only appears after a
        // complete transfer.
        File temp = new File(mTarget + ".temp");
        // A forced download removes any existing target, and the else branch below also removes
        // the temp file, so the transfer starts from zero.
        if (mSetting.mForceDownload) {
            File temp2 = new File(mTarget);
            temp2.delete();
        }

        // Resume a partial download from the existing temp file
        if (!mSetting.mForceDownload && temp.isFile() && temp.exists()) {
            long downId = temp.length();
            // For example, a 4096-byte temp file sends "bytes=4096-"; an empty temp file sends no
            // range and is overwritten.
            if (downId > 0)
                builder.header("RANGE", "bytes=" + downId + "-");
        } else {
            temp.delete();
        }

        Request request = builder.build();
        OutputStream out = null;
        InputStream input = null;
        DownLoadRunnable downLoadRunnable = new DownLoadRunnable();
        try {
            Response response = HookOkHttpCall.execute(HttpOkImpl.HttpClient.newCall(request));
            if (response.isSuccessful()) {
                // A 200 carries the whole body, so the resumed part is dropped.
                long tempSize = response.code() == 206 ? temp.length() : 0;
                // Appends only after a 206; any other success truncates the temp file.
                out = new FileOutputStream(temp, tempSize > 0);
                input = response.body().byteStream();
                // Expected final size is the remaining length plus what is already on disk, e.g.
                // 6000 + 4096 = 10096. An unknown length reads to the end of the stream.
                long length = response.body().contentLength();
                long all = length >= 0 ? length + tempSize : Long.MAX_VALUE;
                // mTotalCount is -1 when the server gives no length, and the progress callback
                // receives that value as is.
                downLoadRunnable.mTotalCount = length >= 0 ? all : -1;
                int len = 0;
                byte[] data = new byte[1024];
                HttpOkImpl.Handler.postDelayed(downLoadRunnable, 500);
                // The loop ends when the expected size is reached or when a read returns 0 or -1.
                while (tempSize < all && (len = input.read(data, 0, 1024)) > 0) {
                    // Returning here leaves the partial temp file in place, so a later non-forced
                    // call sends a Range header and resumes from it.
                    if (mStop)
                        return new HttpResp(false, -10013);
                    out.write(data, 0, len);
                    tempSize += len;
                    downLoadRunnable.mCurrentCount = tempSize;
                }
                // If a known length is not met, for example 9000 of 10096 bytes, the temp file is
                // discarded so the next attempt starts fresh.
                if (length >= 0 && tempSize != all) {
                    temp.delete();
                    return new HttpResp(false, -10012);
                }
                File target = new File(mTarget);
                temp.renameTo(target);
                return new HttpResp(true, 200, 2, "ok", -1L);
            } else if (response.code() == 416)
                temp.delete();
            // Non-success statuses, 416 included, are converted by AtomToOkUtil from the raw
            // response.
            return AtomToOkUtil.ResponsTOQDHttpResp(response);
        } catch (IOException e) {
            LogUtil.exception(e);
            return AtomToOkUtil.IOExceptionTOQDHttpResp(e);
        } catch (Exception e) {
            LogUtil.exception(e);
            return new HttpResp(false, -20001);
        } finally {
            // Runs on every exit path, including the stop and size-mismatch returns, so no
            // progress tick outlives the call and both streams get closed.
            HttpOkImpl.Handler.removeCallbacks(downLoadRunnable);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.exception(e);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogUtil.exception(e);
                }
            }
            AppMethodBeat.o(123333);
        }
    }

    @Override
    public void run() {
        AppMethodBeat.i(123326);
        // Reads mCallback once, so a concurrent setNull cannot null it between the check and
        // beforeStart.
        final HttpCallback startCallback = mCallback;
        if (startCallback != null) {
            HttpOkImpl.Handler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(123311);
                    if (mCallback != null)
                        mCallback.onStart();
                    AppMethodBeat.o(123311);
                }
            });
            // beforeStart runs on this thread, possibly before the posted onStart has run.
            startCallback.beforeStart();
        }

        final HttpResp resp = download();

        final HttpCallback callback = mCallback;
        if (callback != null) {
            // Unlike the GET and POST runnables, this calls beforeSuccess for failed downloads
            // too.
            callback.beforeSuccess(resp);
            HttpOkImpl.Handler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(123315);
                    // If setNull ran before this task, both the result and the releaseCallback
                    // call are dropped.
                    if (mCallback != null) {
                        if (resp.isSuccess())
                            mCallback.onSuccess(resp);
                        else
                            mCallback.onError(resp);
                        HttpOkImpl.releaseCallback(OkDownloadRunnable.this);
                    }
                    AppMethodBeat.o(123315);
                }
            });
        }
        AppMethodBeat.o(123326);
    }

    @Override
    public void setNull() {
        mCallback = null;
    }

    /**
     * Takes effect at the next chunk of the copy loop; a call still waiting for its response is
     * not interrupted.
     */
    public void stop() {
        mStop = true;
    }

    public boolean isStop() {
        return mStop;
    }
}
