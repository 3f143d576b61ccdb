/*
 * Waits half a second, runs a book query for the reader's book and chapter, and sends the integer
 * result to the menu's handler as message 740 in arg1. If the query throws, it shows a failure
 * toast instead.
 */
package com.jaltelio.QDReader.ui.menu;

import android.os.Message;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.bookshelf.BookQuery;

final class QDReaderMenuLoadRunnable implements Runnable {
    final QDReaderMenu menu;

    QDReaderMenuLoadRunnable(QDReaderMenu menu) {
        this.menu = menu;
    }

    public final void run() {
        try {
            // Thread.sleep blocks whatever thread runs this, so on the UI thread it would freeze
            // the screen for 500 ms.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            int result = BookQuery.query(QDReaderMenu.getReaderDelegate(this.menu).bookId, QDReaderMenu.getReaderDelegate(this.menu).chapterId,
                    QDReaderMenu.getMenuContext(this.menu).layoutReadProgress);
            Message message = new Message();
            message.what = 740;
            message.arg1 = result;
            QDReaderMenu.getHandler(this.menu).sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            QDReaderMenu.getMenuContext(this.menu).showToast(QDReaderMenu.getMenuContext(this.menu).getString(R.string.dakaishujishibai_qingjianchasdkahou));
        }
    }
}
