/*
 * Relays chapter-complete and book-download-completed broadcasts to the search activity's result
 * view. After a finished download, it also posts a delayed runnable on the activity's handler.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChapterReceiver extends BroadcastReceiver {
    final BookStoreSearchActivity activity;

    ChapterReceiver(BookStoreSearchActivity activity) {
        this.activity = activity;
    }

    static BookStoreSearchActivity getActivity(ChapterReceiver receiver) {
        return receiver.activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing "QDBookId" extra yields 0, which is still passed on.
        int bookId = intent.getIntExtra("QDBookId", 0);

        // Broadcasts that arrive while the activity has no result view are dropped, as are all
        // other actions.
        if (activity.resultView != null) {
            if ("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE".equals(action)) {
                activity.resultView.onChapterComplete(bookId);
            } else if ("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED".equals(action)) {
                activity.resultView.onBookDownloadCompleted();
                activity.handler8.postDelayed(new DeferredRefreshRunnable(this), 500L);
            }
        }
    }
}
