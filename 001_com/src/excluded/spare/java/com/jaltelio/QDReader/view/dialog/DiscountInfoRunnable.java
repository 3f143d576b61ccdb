/*
 * Starts the discount-info request for BatchOrderDialog's book and selected chapter, sending the
 * chapter id as a string. The DiscountInfoCallback it passes posts the result back to the dialog's
 * handler.
 */
package com.jaltelio.QDReader.view.dialog;

import com.jaltelio.QDReader.components.api.BookRequestApi;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DiscountInfoRunnable implements Runnable {
    final BatchOrderDialog activity;

    DiscountInfoRunnable(final BatchOrderDialog activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        BookRequestApi.submitChapterResult(this.activity.bookId, String.valueOf(this.activity.selectedChapterId), new DiscountInfoCallback(this));
    }
}
