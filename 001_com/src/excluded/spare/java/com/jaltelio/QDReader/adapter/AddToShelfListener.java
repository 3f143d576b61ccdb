/*
 * Click handler for a daily-reading row's add-to-shelf button. It keeps the adapter, the bound
 * item and the row's holder. On a click it asks the adapter to add the book, passing the holder's
 * preReadView so that button's label can change too, then records a tracking event.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.bookstore.BookDetailViewHolder;
import com.jaltelio.QDReader.components.entity.DailyReadingItem;
import com.jaltelio.QDReader.core.tracker.EventTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class AddToShelfListener implements View.OnClickListener {
    final DailyReadingAdapter owner;
    final DailyReadingItem book;
    final BookDetailViewHolder holder;

    AddToShelfListener(DailyReadingAdapter parent, BookDetailViewHolder holder, DailyReadingItem book) {
        owner = parent;
        this.holder = holder;
        this.book = book;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        owner.addToShelf(v, holder.preReadView, book);
        EventTracker.track(true, -1, -1, null, "A36");
    }
}
