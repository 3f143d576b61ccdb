/*
 * Reports the outcome of a batch chapter purchase back to BatchOrderDialog. items holds the
 * Chapter objects in the order, and deductAmount is the amount to take off the dialog's balance.
 * On success it posts message 2, refreshes the book info, re-fetches every chapter through
 * BookChapterManager and shows the buy result. On failure it re-fetches only the unselected
 * chapters, removes the selected ones from pendingChapters, posts message 3 and chooses a
 * follow-up by error code.
 */
package com.jaltelio.QDReader.view.dialog;

import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.QDReaderActivity;
import com.jaltelio.QDReader.components.api.BuyResultListener;
import com.jaltelio.QDReader.components.book.BookChapterManager;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.util.PopupHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class BuyOrderCallback implements BuyResultListener {
    final BatchOrderDialog activity;
    final ArrayList items;
    final int deductAmount;

    BuyOrderCallback(final BatchOrderDialog activity, final ArrayList items, final int deductAmount) {
        this.activity = activity;
        this.items = items;
        this.deductAmount = deductAmount;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onFailure(final int code, final String message) {
        // Both flags are set together, so each is true exactly when at least one chapter was
        // unselected.
        Boolean flag = false;
        Boolean refreshBook = false;

        for (int i = 0; i < items.size(); ++i) {
            Chapter c = (Chapter) items.get(i);
            // Unselected chapters are re-fetched with a WeakListener on the dialog; selected ones
            // are only removed from pendingChapters.
            if (!c.isSelected) {
                WeakListener listener = new WeakListener(this.activity, this.activity, c);
                BookChapterManager.getInstance(activity.bookId).refreshChapter(c.chapterId, false, false, listener);
                flag = true;
                refreshBook = true;
            } else {
                activity.pendingChapters.remove(c);
            }
        }

        // When nothing was re-fetched, the order button and progress are restored here; otherwise
        // the dialog is only flagged with needRefresh.
        if (flag) {
            activity.needRefresh = true;
        } else {
            activity.batchOrderLayout.setEnabled(true);
            activity.loadingProgress.setVisibility(View.GONE);
        }

        if (refreshBook) {
            activity.refreshBookInfo();
        }

        // Message 3 with the server text is posted for every failure code before the code-specific
        // handling below.
        final Message message2 = new Message();
        message2.what = 3;
        message2.obj = message;
        activity.handler.sendMessage(message2);
        // -2 and -4 show the confirm dialog with different flag pairs, -10004 posts message 1 with
        // a stock text instead of a dialog, and every other code shows it with both flags false.
        if (code == -2) {
            activity.showConfirmDialog(message, false, true);
        } else if (code == -4) {
            activity.showConfirmDialog(message, true, false);
        } else if (code == -10004) {
            final Message message3 = new Message();
            message3.what = 1;
            message3.obj = ErrorCode.getResultMessage(-10004);
            activity.handler.sendMessage(message3);
        } else {
            activity.showConfirmDialog(message, false, false);
        }
    }

    @Override
    public void onSuccess(final String result) {
        try {
            // The result is parsed only for logging; a parse failure is logged and the success
            // path continues.
            QDLog.d(new JSONObject(result).toString());
        } catch (JSONException ex) {
            QDLog.exception(ex);
        }
        activity.handler.sendEmptyMessage(2);
        activity.refreshBookInfo();
        activity.needRefresh = true;
        for (Object item : items) {
            final Chapter chapter = (Chapter) item;
            final long chapterId = chapter.chapterId;
            // Only inside the reader activity, and only for the selected chapter, is the refresh
            // marked as current. For example, chapter 42 with selectedChapterId 42 passes true.
            final boolean isCurrentChapter = this.activity.activity instanceof QDReaderActivity && chapterId == this.activity.selectedChapterId;
            final WeakListener refreshListener = new WeakListener(activity, activity, chapter);
            BookChapterManager.getInstance(activity.bookId).refreshChapter(chapterId, false, isCurrentChapter, refreshListener);
        }
        PopupHelper.showBuyResult(activity.activity, result, false);
        // The balance drops only when the result does not go below zero, e.g. 500 with deductAmount 200
        // becomes 300, and 200 with 200 becomes 0.
        if (this.activity.balance - this.deductAmount >= 0) {
            this.activity.balance -= this.deductAmount;
        }
    }
}
