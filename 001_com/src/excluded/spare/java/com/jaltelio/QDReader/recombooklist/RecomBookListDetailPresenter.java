/*
 * Drives the recommended book list detail screen. Each public action but one sends a request
 * through BookRequests with a fresh callback bound to this presenter. Those callbacks report back
 * through getView(), showError, onSessionExpired and openAbnormalDetail. The view is attached once
 * in the constructor and checked with isViewAttached before most view calls. Adding to the
 * bookshelf is the one action done locally, through BookManager2, without a request.
 */
package com.jaltelio.QDReader.recombooklist;

import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.RecomBookListDetailAbnormalActivity;
import com.jaltelio.QDReader.components.api.BookRequests;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.contract.BookListDataView;
import com.jaltelio.QDReader.contract.RecomBookListContract;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpResp;

public class RecomBookListDetailPresenter extends BasePresenter<BookListDataView> implements RecomBookListContract {

    /**
     * Package-private so the callbacks can read fallback strings from it; openAbnormalDetail skips
     * starting the activity when it is null.
     */
    Context context;

    public RecomBookListDetailPresenter(Context context, BookListDataView view) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
        attachView(view);
    }

    public void loadDetail(final boolean flag, final long recomBookListId, final int i, final int j) {
        QDLog.message("recomBookList : listId = " + recomBookListId);
        // Note that j is passed before i. The list id is also kept by DetailLoadCallback for the
        // abnormal-detail screen.
        BookRequests.loadRecomBookListDetail(context, flag, recomBookListId, j, i,
                new DetailLoadCallback(this, recomBookListId));
    }

    public void setState(final long listId, final int state) {

        BookRequests.setRecomBookListState(context, listId, state,
                new SetStateCallback(this));
    }

    public void addBook(final long listId, final long bookId, final int type) {
        BookRequests.addBookToRecomBookList(context, listId, bookId, type,
                new AddBookCallback2(this, bookId));
    }

    public void addToBookShelf(final long bookId, final String bookName, final String author) {
        // Builds a minimal BookInfo from the given fields. Success is reported only when the book
        // was not already on the shelf and addBook returned true. A book already on the shelf and
        // a failed add both end in onAddToBookShelfFailed, and nothing is reported when the view
        // is detached.
        BookInfo bookInfo = new BookInfo();
        bookInfo.bookId = bookId;
        bookInfo.bookName = bookName;
        bookInfo.author = author;

        if (isViewAttached()) {
            if (!BookManager2.getInstance().isInBookShelf(bookInfo.bookId)) {
                if (BookManager2.getInstance().addBook(bookInfo, false)) {
                    getView().onAddToBookShelfSuccess(bookId);
                    return;
                }

            }

            getView().onAddToBookShelfFailed();
        }
    }

    public void loadReportReasons(final long listId) {
        BookRequests.getReportReasons(context,  listId,
                new ReasonsLoadCallback(this));
    }

    public void removeBook(final long listId, final long bookId) {
        BookRequests.removeBookFromRecomBookList(context, listId, bookId,
                new RemoveBookCallback(this, bookId));
    }

    public void deleteList(final long listId) {
        BookRequests.deleteRecomBookList(context,  listId,
                new DeleteListCallback(this));
    }

    public void report(final long listId, final int type, final String reason) {
        BookRequests.reportRecomBookList(context,  listId, type, reason,
                new ReportCallback(this));
    }

    /**
     * 显示错误
     */
    void showError(QDHttpResp resp) {
        // A null response or a detached view shows nothing.
        if (!isViewAttached() || resp == null) {
            return;
        }
        getView().showErrorMessage(resp.getErrorMessage());
    }

    final void onSessionExpired() {
        if (isViewAttached())
            getView().onLoginRequired();
    }


    /**
     * Opens the abnormal-detail activity with the list id, error type, collection flag and message
     * as extras. It then finishes the current view whether or not the activity was started.
     */
    void openAbnormalDetail(long listId, int errorType, boolean success, String resultMsg) {

        if (context != null) {
            Intent intent = new Intent(context, RecomBookListDetailAbnormalActivity.class);
            intent.putExtra("Id", listId);
            intent.putExtra("Type", errorType);
            intent.putExtra("Collection", success);
            intent.putExtra("Message", resultMsg);
            context.startActivity(intent);
        }

        getView().finish();
    }

    public void sendBookRequest(long bookId) {
        BookRequests.sendBookRequest(context, bookId,
                new BookRequestCallback(this));
    }

}
