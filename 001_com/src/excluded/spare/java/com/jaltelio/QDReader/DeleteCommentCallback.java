/*
 * Handles the reply to a comment delete request. Success with Result 0 hands the stored position
 * and refresh flag to ChapterCommentActivity.access$900. A missing body or non-zero result toasts
 * the delete-failed string. Errors send 401 responses to login and toast any other error message.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class DeleteCommentCallback extends QDHttpCallback {
    final ChapterCommentActivity chapterCommentActivity;
    final int position;
    final boolean refresh;

    DeleteCommentCallback(ChapterCommentActivity chapterCommentActivity, int i, boolean z) {
        this.chapterCommentActivity = chapterCommentActivity;
        this.position = i;
        this.refresh = z;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp qDHttpResp) {
        // optInt without a default returns 0 for a missing key, so a JSON body without Result
        // counts as success; only a null body or an explicit non-zero value fails.
        if (qDHttpResp.getJson() == null || qDHttpResp.getJson().optInt("Result") != 0) {
            QDToast.Show(this.chapterCommentActivity, this.chapterCommentActivity.getString(R.string.delete_fail), 1);
            return;
        }
        ChapterCommentActivity.access$900(this.chapterCommentActivity, this.position, this.refresh);
    }

    @Override
    public void onError(QDHttpResp qDHttpResp) {
        // A null error response produces no login prompt and no toast.
        if (qDHttpResp != null) {
            if (qDHttpResp.getCode() == 401) {
                this.chapterCommentActivity.login();
            } else {
                QDToast.Show(this.chapterCommentActivity, qDHttpResp.getErrorMessage(), 1);
            }
        }
    }
}
