/*
 * Reports the outcome of a feedback submission: a successful response is handed to the forum's
 * onSubmitSuccess, and any other outcome shows the response's error message as a toast over the
 * forum's activity.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

/**
 * Handles the submit response. Success hands off to onSubmitSuccess. An unsuccessful response or
 * an HTTP error shows the server's error message as a toast.
 */
class FeedBackSuccessCallback extends QDHttpCallback {
    /**
     * Supplies both the activity used for toasts and the onSubmitSuccess target.
     */
    final FeedBackForum feedBackForum;

    FeedBackSuccessCallback(FeedBackForum forum) {
        super();
        feedBackForum = forum;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp qDHttpResp) {
        super.onSuccess(qDHttpResp);
        // A null response counts as a failure, so it never reaches onSubmitSuccess.
        if (qDHttpResp == null || !qDHttpResp.isSuccess()) {
            // With no response there is no message to read, so an empty string is toasted.
            QDToast.Show(feedBackForum.activity, qDHttpResp != null ? qDHttpResp.getErrorMessage() : "", 1);
            return;
        }
        feedBackForum.onSubmitSuccess();
    }

    @Override
    public void onError(QDHttpResp qDHttpResp) {
        super.onError(qDHttpResp);
        QDToast.Show(feedBackForum.activity, qDHttpResp.getErrorMessage(), false);
    }
}
