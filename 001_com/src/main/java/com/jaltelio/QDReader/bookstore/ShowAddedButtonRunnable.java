/*
 * Runs on the holder's handler after a successful add. It puts the add button into the same
 * in-shelf state that refreshAddButton gives: yijiarushujia text, color_9b9b9b text color, button
 * disabled.
 */
package com.jaltelio.QDReader.bookstore;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ShowAddedButtonRunnable implements Runnable {
    final BookShelfCallback listener;

    ShowAddedButtonRunnable(BookShelfCallback bookShelfCallback) {
        listener = bookShelfCallback;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        listener.holder.addToShelfButton.setText(listener.holder.itemView.getResources().getString(R.string.yijiarushujia));
        listener.holder.addToShelfButton.setTextColor(listener.holder.itemView.getResources().getColor(R.color.color_9b9b9b));
        listener.holder.addToShelfButton.setEnabled(false);
    }
}
