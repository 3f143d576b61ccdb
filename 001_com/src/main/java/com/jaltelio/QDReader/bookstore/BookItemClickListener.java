/*
 * Routes clicks inside a BookItemHolder row to one of three actions by view id: opening the book
 * detail page, opening the reader, or adding the book to the shelf. Each action then sends a
 * statistics event whose name depends on holder.listType, with the bound book's id as parameter.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookItemClickListener implements View.OnClickListener {
    final BookItemHolder holder;

    BookItemClickListener(BookItemHolder bookItemHolder) {
        holder =bookItemHolder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view)
    {
        // A null bookItem gives an empty id string rather than failing here.
        EventParam _QDBookId = new EventParam(20161017, holder.bookItem != null ? String.valueOf(holder.bookItem.bookId) : "");//_QDBookId
        switch (view.getId()) {
            case R.id.book_item:
                // Relies on bind having tagged the row layout with a ShowBookDetailItem; the
                // source recorded is the bookId string given to the holder's constructor, not the
                // bound book's id.
                BookManager.getInstance().setSource(holder.bookId);
                QDBookDetailActivity.start(view.getContext(), (ShowBookDetailItem) view.getTag());
                // listType 0 sends the qd_J_ events and 1 the qd_N_ events; any other value sends
                // none.
                if(holder.listType == 0){
                    StatTracker.trackEvent("qd_J_01", false, _QDBookId);
                }else if(holder.listType == 1){
                    StatTracker.trackEvent("qd_N_01", false, _QDBookId);
                }
                break;

            case R.id.read_now_btn:
                holder.openReader();
                if(holder.listType == 0){
                    StatTracker.trackEvent("qd_J_02", false, _QDBookId);
                }else if(holder.listType == 1){
                    StatTracker.trackEvent("qd_N_02", false, _QDBookId);
                }
                break;

            case R.id.add_to_bookshelf_btn:
                // The callback must be installed before addToBookshelf, since the task reads
                // shelfListener only when it runs on the pool thread.
                holder.setShelfListener(holder.shelfCallback);
                holder.addToBookshelf();
                if(holder.listType == 0){
                    StatTracker.trackEvent("qd_J_03", false, _QDBookId);
                }else if(holder.listType == 1){
                    StatTracker.trackEvent("qd_N_03", false, _QDBookId);
                }

                break;
        }
    }
}
