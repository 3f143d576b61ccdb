/*
 * Reacts to the outcome of a batch purchase for a list of chapters. On success it notifies the
 * view, marks it as ordering and asks BookChapterManager to fetch each chapter, with a
 * ChapterDownloadListener reporting back to BuyChapterView. On failure it still fetches the
 * chapters whose isSelected is false and drops the selected ones from pendingChapters. If nothing
 * was fetched it restores the buttons, and in every case it then picks a failure dialog or toast
 * from the error code.
 */
package com.jaltelio.QDReader.view.buychapter;

import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.BuyActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.BuyResultListener;
import com.jaltelio.QDReader.components.book.BookChapterManager;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.util.PopupHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 批量购买结果回调
 */
class ChapterDownloadCallback implements BuyResultListener
{
    final BuyChapterView buyView;
    /**
     * A raw list whose elements are cast to Chapter in both callbacks.
     */
    final ArrayList chapters;

    ChapterDownloadCallback(BuyChapterView buyView, ArrayList chapters)
    {
        this.buyView = buyView;
        this.chapters = chapters;

        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(String message) {
        // Posts what 2 before the book info is refreshed and the fetches start.
        buyView.handler.sendEmptyMessage(2);
        buyView.refreshBookInfo();
        buyView.isOrdering = true;
        // A new listener is created for each chapter, so every result is reported with its own
        // Chapter.
        ChapterDownloadListener listener = null;
        for (Iterator it = chapters.iterator(); it.hasNext(); ) {
            Chapter chapter = (Chapter) it.next();
            listener = new ChapterDownloadListener(buyView, chapter);
            BookChapterManager.getInstance(buyView.bookId).refreshChapter(chapter.chapterId, false, false, listener);
        }
        // buyView.context must be a BuyActivity, or this cast throws.
        PopupHelper.show((BuyActivity) buyView.context, message, false);
    }

    @Override
    public void onFailure(int error, String message) {
        buyView.progressBar.setVisibility(View.GONE);
        boolean hasForceDownload = false;
        boolean hasDownloadFailed = false;

        for (Iterator it = chapters.iterator(); it.hasNext(); ) {
            Chapter chapter = (Chapter) it.next();
            // Unselected chapters are fetched despite the failure, and both flags become true
            // together.
            if (!chapter.isSelected) {
                ChapterDownloadListener listener = new ChapterDownloadListener(buyView, chapter);
                BookChapterManager.getInstance(buyView.bookId).refreshChapter(chapter.chapterId, false, false, listener);
                hasForceDownload = hasDownloadFailed = true;
            } else {
                // Selected chapters from the failed purchase leave pendingChapters.
                buyView.pendingChapters.remove(chapter);
            }
        }
        // If any chapter is being fetched, the view stays in ordering state with its controls
        // unchanged. Otherwise buying ends and the filter and buy controls are re-enabled under
        // the batch-download label.
        if (hasForceDownload) {
            buyView.isOrdering = true;
        } else {
            buyView.isBuying = false;
            buyView.downloadSuccess = true;
            buyView.filterButton.setClickable(true);
            buyView.buyButton.setEnabled(true);
            buyView.buyButton.setClickable(true);
            buyView.batchOrderText.setText(buyView.context.getString(R.string.batch_download));
            buyView.loadingProgress.setVisibility(View.GONE);
        }
        Message msg = new Message();
        // what 3 carries the failure message in obj. It is sent whichever branch ran above.
        msg.what = 3;
        msg.obj = message;
        buyView.handler.sendMessage(msg);
        if (hasDownloadFailed) {
            buyView.refreshBookInfo();
        }

        // -2 and -4 show the failure dialog with opposite flag pairs. -10004 posts ErrorCode's
        // text as a what-1 toast instead of a dialog. Any other negative code shows the dialog
        // with both flags false. Zero or positive codes show nothing.
        if (error == -2) {
            ((BuyActivity) buyView.context).showBuyFailedDialog(message, false, true);
        } else if (error == -4) {
            ((BuyActivity) buyView.context).showBuyFailedDialog(message, true, false);
        } else if (error == -10004) {
            Message toastMsg = new Message();
            toastMsg.what = 1;
            toastMsg.obj = ErrorCode.getResultMessage(-10004);
            buyView.handler.sendMessage(toastMsg);
        } else if (error < 0) {
            ((BuyActivity) buyView.context).showBuyFailedDialog(message, false, false);
        }
    }
}
