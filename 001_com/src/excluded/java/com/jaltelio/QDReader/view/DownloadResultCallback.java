/*
 * Handles the outcome of downloading one chapter for a ChapterDirectoryView. It stops the refresh
 * spinner and marks the hosting QDDirectoryActivity's download as finished. On success it also
 * shows a toast, records the chapter id in owner.selectedIds and sends message 3 to the handler.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.QDDirectoryActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.DownloadListener2;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.components.entity.ReviewPage;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class DownloadResultCallback implements DownloadListener2 {

    final ChapterDirectoryView owner;
    final Chapter item;

    DownloadResultCallback(ChapterDirectoryView view, Chapter item) {
        this.owner = view;
        this.item = item;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(ReviewPage reviewPage, long l) {
    }

    @Override
    public void onDone(boolean success) {
        // The finished flag is only set when the view's context is a QDDirectoryActivity; other
        // hosts skip it.
        if (owner.context instanceof QDDirectoryActivity) {
            ((QDDirectoryActivity) owner.context).setDownloadFinished(true);
        }
        owner.recyclerView.setRefreshing(false);
        if (!success) {
            return;
        }
        QDToast.Show(owner.context, R.string.xiazaichenggong, true);
        // A null set, or an id already present, skips both the add and message 3, so a repeated
        // success for the same chapter does not resend it.
        if (owner.selectedIds != null && !owner.selectedIds.contains(item.chapterId)) {
            owner.selectedIds.add(item.chapterId);
            owner.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onError(String msg, int code) {
        if (owner.context instanceof QDDirectoryActivity) {
            ((QDDirectoryActivity) owner.context).setDownloadFinished(true);
        }
        owner.recyclerView.setRefreshing(false);
        QDToast.Show(owner.context, msg, false);
    }

    /**
     * Unlike onDone and onError, this path leaves the activity's finished flag untouched.
     */
    @Override
    public void onFinished(String msg, long code) {
        owner.recyclerView.setRefreshing(false);
    }
}
