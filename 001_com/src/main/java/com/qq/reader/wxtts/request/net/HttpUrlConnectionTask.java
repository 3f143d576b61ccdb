/*
 * Cancels a request running on the executor by cancelling its Future with interruption.
 */
package com.qq.reader.wxtts.request.net;

import java.util.concurrent.Future;

public class HttpUrlConnectionTask implements NetTask {

    private Future mFuture;

    @Override
    public void cancel() {
        // Futures that have already finished or been cancelled are left alone.
        if (mFuture != null && !mFuture.isDone() && !mFuture.isCancelled()) {
            mFuture.cancel(true);
        }
    }

    void setFuture(Future future) {
        mFuture = future;
    }
}
