/*
 * Runs on the holder's handler after a failed or refused add. It enables the add button again and
 * sets the jiaru_shujia text, leaving the text color as it is.
 */
package com.jaltelio.QDReader.bookstore;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ResetAddButtonRunnable implements Runnable {
    final BookShelfCallback listener;

    ResetAddButtonRunnable(BookShelfCallback bookShelfCallback) {
        listener = bookShelfCallback;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        listener.holder.addToShelfButton.setEnabled(true);
        listener.holder.addToShelfButton.setText(listener.holder.itemView.getResources().getString(R.string.jiaru_shujia));
    }
}
