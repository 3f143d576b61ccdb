/*
 * Cancels an async OkHttp request by cancelling the Call it wraps, skipping calls already
 * cancelled.
 */
package com.qq.reader.wxtts.request.net;

import okhttp3.Call;

public class OkHttpNetTask implements NetTask {

    private Call mCall;

    OkHttpNetTask(Call call) {
        mCall = call;
    }

    @Override
    public void cancel() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }
}
