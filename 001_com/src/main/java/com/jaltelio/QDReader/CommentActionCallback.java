/*
 * Reports the outcome of a chapter comment action request. Success toasts the Message string from
 * the reply JSON. Errors either start login for status 401 or toast the error message.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.ChapterCommentActivity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class CommentActionCallback extends QDHttpCallback {
    final ChapterCommentActivity chapterCommentActivity;

    CommentActionCallback(ChapterCommentActivity chapterCommentActivity) {
        this.chapterCommentActivity = chapterCommentActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp qDHttpResp) {
        // Success shows whatever Message the server returned without checking Result, and
        // optString gives an empty toast when the key is missing.
        if (qDHttpResp != null && qDHttpResp.getJson() != null) {
            QDToast.Show(this.chapterCommentActivity, qDHttpResp.getJson().optString("Message"), 0);
        }
    }

    @Override
    public void onError(QDHttpResp qDHttpResp) {
        // A null error response produces no feedback.
        if (qDHttpResp != null) {
            if (qDHttpResp.getStatusCode() == 401) {
                this.chapterCommentActivity.login();
            } else {
                QDToast.Show(this.chapterCommentActivity, qDHttpResp.getErrorMessage(), 1);
            }
        }
    }
}
