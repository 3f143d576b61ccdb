/*
 * Handles clicks on a BuyPageView dialog whose action is fixed at construction. With forceDownload
 * it stores the current book, chapter and buy-info state in ReaderState and opens the charge
 * screen. Otherwise, with showCancel, it asks the page callback to log in. With neither flag a
 * click does nothing, and forceDownload wins when both are set.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.book.ReaderState;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.readerengine.callback.ReaderPageCallback;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final BuyPageView outer;
    final boolean forceDownload, showCancel;

    ConfirmDialogListener(BuyPageView outer, boolean forceDownload, boolean showCancel) {
        this.outer = outer;
        this.forceDownload = forceDownload;
        this.showCancel = showCancel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (forceDownload) {
            ReaderState.setAfterCharge(true);
            ReaderState.setBookId(outer.bookId);
            ReaderState.setChapterId(outer.pageItem.getChapterId());

            // Present is false when no buy info is loaded.
            ReaderState.setPresent(outer.buyInfo != null && outer.buyInfo.isEnabled());
            ((ReaderPageCallback) outer.pageCallback).openCharge("TextReadActivity");
        } else if (showCancel) {
            ((ReaderPageCallback) outer.pageCallback).login();
        }
    }
}
