/*
 * Turns book download callbacks into messages on the owning ChapterDirectoryView's handler. When
 * the view's own book reports code 0, it sends 1103; other codes send 1105 with error text. Start,
 * progress and finish events are ignored.
 */
package com.jaltelio.QDReader.view;

import android.os.Message;
import android.text.TextUtils;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookDownloadHandler extends QDBookDownloadCallback {

    final ChapterDirectoryView owner;

    BookDownloadHandler(ChapterDirectoryView view) {
        this.owner = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onDownloadError(long l, int i, String s) {
        // No book id check is made here, so an error for any book reaches the handler, with arg1
        // left at 0.
        Message msg2 = new Message();
        msg2.what = 1105;
        msg2.obj = s;
        owner.handler.sendMessage(msg2);
    }

    @Override
    protected void onDownloadResult(long id, int i) {
        // Results for any other book id are dropped.
        if (id == owner.bookId) {
            if (i == 0) {
                owner.handler.sendEmptyMessage(1103);
                return;
            }

            // Code -20020 sends no message at all, neither 1103 nor 1105.
            if (i != -20020) {
                String errorMsg = ErrorCode.getResultMessage(i);
                if (TextUtils.isEmpty(errorMsg)) {
                    // The fallback text has the code appended, e.g. code 7 gives the resource
                    // string followed by "(7)".
                    errorMsg = owner.getStringById(R.string.dakaishujishibai_qingchongshi) + "(" + i + ")";
                }
                Message msg2 = new Message();
                msg2.what = 1105;
                msg2.obj = errorMsg;
                msg2.arg1 = i;
                owner.handler.sendMessage(msg2);
            }
        }
    }

    @Override
    protected void onDownloadStart(long id) {
    }

    @Override
    protected void onDownloadProgress(long id, int status) {
    }

    @Override
    protected void onDownloadFinish(long id) {
    }
}
