/*
 * Runnable that asks the owning ChapterDirectoryView to scroll to a stored position.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.view.ChapterDirectoryView;

class ScrollToPositionRunnable implements Runnable {

    final ChapterDirectoryView owner;
    final int position;

    ScrollToPositionRunnable(ChapterDirectoryView view, int pos) {
        this.owner = view;
        this.position = pos;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        // Negative positions are clamped to 0, e.g. -1 scrolls to 0 while 12 stays 12.
        owner.scrollToPosition(position >= 0 ? position : 0);
    }
}
