/*
 * Stand-in for the cloud video storage upload SDK that VODUpload drives (not served by any registry,
 * and its storage service can't be reached here). It checks the request and reports progress 0,
 * then fails every upload with code -1 "upload service unavailable"; cancel and release stop a
 * pending report.
 */
package com.ixlefen.vodupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class VODUploader {

    public static final int ERROR_INVALID_REQUEST = 1;
    public static final int ERROR_FILE_NOT_FOUND = 2;

    private final Context context;
    private final String customKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int appId;
    private UploadListener listener;
    private Runnable pending;

    public VODUploader(Context context, String customKey) {
        this.context = context;
        this.customKey = customKey;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /** 0 when the request is taken; the result then comes through the listener. */
    public int upload(final UploadRequest request) {
        if (request == null || request.filePath == null) {
            return ERROR_INVALID_REQUEST;
        }
        final File file = new File(request.filePath);
        if (!file.isFile()) {
            return ERROR_FILE_NOT_FOUND;
        }
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (listener != null) {
                    listener.onProgress(0, file.length());
                    UploadError error = new UploadError();
                    error.code = -1;
                    error.message = "upload service unavailable";
                    listener.onFailure(error);
                }
            }
        };
        handler.post(pending);
        return 0;
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public void release() {
        cancel();
        listener = null;
    }
}
