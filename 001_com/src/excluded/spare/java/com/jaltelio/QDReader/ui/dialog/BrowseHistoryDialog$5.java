/*
 * Handles the server reply for a comic with id val$bookId. It parses the reply data as
 * ServerResponse<ComicBase> with Gson. When the code is 0 and QDBookManager does not report the
 * book as available, it builds a comic BookItem, adds it, shows a toast and refreshes this$0's
 * activity. A non-zero code or any exception while parsing or building falls through to onError,
 * which toasts the reply's error message.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.entity.ComicBase;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

class BrowseHistoryDialog$5 extends ResultCallback {
    long val$bookId;
    BrowseHistoryDialog this$0;

    @Override
    public void onSuccess(QDHttpResp qDHttpResp) {
        // AppMethodBeat.i and AppMethodBeat.o bracket the method for Matrix tracing, and every
        // path reaches the closing call.
        AppMethodBeat.i(24982);
        // A null reply, or one whose error code is not 200, is ignored: no toast appears and no
        // book is added.
        if (qDHttpResp != null && qDHttpResp.getErrorCode() == 200) {
            try {
                // The TypeToken subclass keeps the ComicBase argument at run time; without it Gson
                // would not know the element type of data.
                ServerResponse<ComicBase> serverResponse = (ServerResponse) new Gson().fromJson(qDHttpResp.getData(), new BrowseHistoryDialog$5$1(this).getType());
                if (serverResponse.code != 0) {
                    onError(qDHttpResp);
                } else if (!QDBookManager.getInstance().isBookAvailable(this.val$bookId)) {
                    ComicBase comicBase = (ComicBase) serverResponse.data;
                    BookItem bookItem = new BookItem();
                    bookItem.Type = "comic";
                    bookItem.QDBookId = Long.valueOf(this.val$bookId);
                    bookItem.CategoryId = 0;
                    // TextUtils.isEmpty also covers null, so a missing author or name is stored as
                    // "" rather than null.
                    bookItem.Author = TextUtils.isEmpty(comicBase.getAuthor()) ? "" : comicBase.getAuthor();
                    bookItem.BookName = TextUtils.isEmpty(comicBase.getComicName()) ? "" : comicBase.getComicName();
                    bookItem.LastChapterTime = comicBase.getLastUpdateSectionUpdateTime();
                    bookItem.LastChapterName = !TextUtils.isEmpty(comicBase.getComicName()) ? comicBase.getComicName() : "";
                    bookItem.LastChapterId = comicBase.getLastUpdateSectionId();
                    // BookStatus is set only for action status 1 or 2; any other value leaves the
                    // BookItem default.
                    if (comicBase.getActionStatus() == 1) {
                        bookItem.BookStatus = this.this$0.activity.getResources().getString(R.string.b7f);
                    } else if (comicBase.getActionStatus() == 2) {
                        bookItem.BookStatus = this.this$0.activity.getResources().getString(R.string.cp1);
                    }
                    QDBookManager.getInstance().addBook(bookItem, false);
                    QDToast.show(this.this$0.activity, R.string.b1_, true);
                    this.this$0.activity.refresh();
                }
            } catch (Exception e) {
                // Exceptions from parsing, or from a null data field dereferenced above, are
                // reported the same way as a non-zero code.
                onError(qDHttpResp);
            }
        }
        AppMethodBeat.o(24982);
    }

    @Override
    public void onError(QDHttpResp qDHttpResp) {
        AppMethodBeat.i(24986);
        QDToast.show(this.this$0.activity, qDHttpResp.getErrorMessage(), 0);
        AppMethodBeat.o(24986);
    }
}
