/*
 * Feeds vertical scrolling into BookShelfView: each dy is added to festivalOffset and the total
 * goes to updateFestivalVisibility, which shows or hides the check-in layout against a threshold.
 * Scroll state changes are ignored.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.QDScrollListener;

class BookShelfScrollListener implements QDScrollListener {
    final BookShelfView bookShelfView;

    BookShelfScrollListener(BookShelfView view) {
        this.bookShelfView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int state) {
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Scroll deltas are summed into one offset. For example, +30 then +20 gives 50, and a
        // scroll back of −20 gives 30.
        bookShelfView.festivalOffset += dy;
        // The total, not dy, is compared, so the distance counts from the last reset of the
        // offset.
        bookShelfView.updateFestivalVisibility(bookShelfView.festivalOffset);
    }
}
