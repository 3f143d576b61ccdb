/*
 * Adds the HongBaoView item's book to the shelf through BookManager2 on whatever thread runs this
 * runnable. Only if that call returns true and an addToShelfListener is set does it post a
 * CheckCallbackRunnable to the main Looper, so the listener runs on the main thread.
 */
package com.jaltelio.QDReader.view;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookCheckRunnable implements Runnable {
    final HongBaoView hongBaoView;

    BookCheckRunnable(HongBaoView hongBaoView) {
        this.hongBaoView = hongBaoView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        boolean flag = BookManager2.getInstance().addToShelf(hongBaoView.item.getBookId(), hongBaoView.item.getBookName(), hongBaoView.item.getAuthorName());
        if (flag && hongBaoView.addToShelfListener != null)
            (new Handler(Looper.getMainLooper())).post(new CheckCallbackRunnable(this));
    }
}
